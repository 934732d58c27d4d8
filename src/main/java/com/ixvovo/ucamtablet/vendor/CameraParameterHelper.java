/*
 * Finds which candidate camera parameter key the device supports by reading "<key>-values" from
 * Camera.Parameters, and remembers the first key whose list is non-empty. A value is then set
 * under that key only if it appears in the comma-separated list. DEFAULT tries "auto-exposure"
 * first, then "meter-mode".
 */
package com.ixvovo.ucamtablet.vendor;

import android.hardware.Camera;

import java.util.Arrays;
import java.util.List;

public class CameraParameterHelper {

	public static final CameraParameterHelper DEFAULT = new CameraParameterHelper(
			new String[] { "auto-exposure",
					"meter-mode" });

	/**
	 * Once found, the key is kept for the life of the instance, and DEFAULT shares it across
	 * callers. Later Parameters are read only under that key.
	 */
	private String activeKey = null;
	private final String[] keys;

	private CameraParameterHelper(final String[] keys) {
		this.keys = keys;
	}

	private boolean isEmptyValue(final String values) {
		return (values == null || values.length() == 0);
	}

	private String loadSupportedValues(final Camera.Parameters params) {
		String values = null;
		if (params != null) {
			// For example, if "auto-exposure-values" is empty and "meter-mode-values" is
			// "center,spot", activeKey becomes "meter-mode" and "center,spot" is returned.
			if (activeKey == null) {
				for (String key : keys) {
					values = params.get(key + "-values");
					if (isEmptyValue(values)) {
						values = null;
						continue;
					}
					activeKey = key;
					return values;
				}
			}
			if (activeKey != null) {
				values = params.get(activeKey + "-values");
			}
		}
		return values;
	}

	public void setParameterIfSupported(final Camera.Parameters params,
			final String value) {
		if (params != null) {
			final List values = getSupportedValues(params);
			if (values != null && values.contains(value)) {
				// activeKey is set at this point, because a non-null list is only returned after a
				// key has been found.
				params.set(activeKey, value);
			}
		}
	}

	public List getSupportedValues(final Camera.Parameters params) {
		final String values = loadSupportedValues(params);
		// The split keeps any whitespace, so an entry of " spot" would not match a value of
		// "spot".
		return isEmptyValue(values) ? null
				: Arrays.asList(values.split(","));
	}
}
