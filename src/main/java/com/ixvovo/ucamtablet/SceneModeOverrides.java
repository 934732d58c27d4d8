/*
 * Keeps, for camera ids 0 and 1, a snapshot of default values for several camera preferences and a
 * table of preferences linked to each other, both built lazily by init. collectSceneOverrides
 * works out which preferences must go back to their saved defaults when the scene mode or one
 * setting changes. hasSceneOverrides only reports whether such a conflict exists now. In panorama
 * and continuous-shot modes both methods treat the saved flash default as "off" for the call, then
 * restore it in finally so the shared map is left as it was.
 */
package com.ixvovo.ucamtablet;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Set;

public class SceneModeOverrides {
	// saved default pref values per camera
	// key/value
	public static HashMap[] savedPrefs = new HashMap[2];

	// savedPrefKey->linked saved pref keys
	public static HashMap[] linkedPrefs = new HashMap[2];
	/**
	 * True once init has built both maps for that id. The arrays have two slots, so only ids 0 and
	 * 1 are valid.
	 */
	public static boolean[] initialized = {false,false};
	
	// return the map of prefs to reset to their saved values, or null if nothing has to be reset
	public static HashMap collectSceneOverrides(String inPrefKey, String prefValue, PreferenceStore sp) {
		
		// Returns null when there is no store, the maps aren't built, or the change needs no
		// resets. Otherwise it returns a key-to-value map of preferences to set back, which may be
		// empty.
		if (sp == null) return null;
		int cameraId=CameraPrefs.getCameraId(sp);
		init(cameraId);
		// init returns quietly when the cached store belongs to another camera, so the flag must
		// be checked again after it.
		if (initialized[cameraId] == false) return null;
		
		HashMap map = savedPrefs[cameraId];
		HashMap linkMap = linkedPrefs[cameraId];
		// The real flash default is captured before the mode override below, so finally can put it
		// back.
		String savedFlashMode = (String) map.get("pref_camera_flashmode_key");
		
		if ((Camera.defaultCameraId == Camera.panoramaMode) || (Camera.defaultCameraId == Camera.continuousShotMode)) {
				if (map.containsKey( "pref_camera_flashmode_key")) {
					map.put("pref_camera_flashmode_key", "off");
				}
		}
		
		HashMap<String, String> returnMap = new HashMap<String, String>();
		
		try {

			// Choosing the default scene needs no resets. Any other scene resets every saved
			// preference whose current value differs from its default. For example, picking a
			// non-default scene while white balance is not at its default returns a map holding
			// white balance and its saved value.
			if (inPrefKey.equals("pref_camera_scenemode_key")) {
				if (prefValue.equals(Compatible.getInstance().getDefaultSceneMode(cameraId))) {
					return null;
				}

				// for all keys, if the key is in map, and the current preference
				// value is different from savedPrefValue, then set the
				// preference to default value (savedPrefValue)
				Set keys = map.keySet();
				if (keys != null) {
					Iterator iter1 = keys.iterator();
					while (iter1.hasNext()) {
						String prefKey1 = (String) iter1.next();
						String currentValue = sp.getString(prefKey1,
								"NOTFOUNDERROR");
						// The sentinel default marks a key the store has no value for; such keys
						// are skipped rather than reset.
						if (currentValue.equals("NOTFOUNDERROR")) {
							continue; // this preference not found
						}
						if (!currentValue.equals((String) map.get(prefKey1))) {
							returnMap.put(prefKey1, (String) map.get(prefKey1));
						}
					}
				}

				return returnMap;
			}

			// For any other key, only keys with a saved default matter. Setting a key back to its
			// saved value needs no resets.
			String savedPrefValue = (String) map.get(inPrefKey);
			if (savedPrefValue == null) {
				return null; // key not in map
			}
			if (savedPrefValue.equals(prefValue)) {
				return null;
			}

			// If scenemode is not the default, reset it to the default value.

			if (!sp.getString("pref_camera_scenemode_key",
					"NOTFOUNDERROR").equals(
							Compatible.getInstance().getDefaultSceneMode(cameraId))) {
				returnMap.put("pref_camera_scenemode_key", Compatible.getInstance().getDefaultSceneMode(cameraId));
			}
			// Preferences linked to the changed key also return to their defaults when they
			// differ. For example, changing colour effect resets white balance and saturation if
			// either was changed.
			ArrayList<String> linkedKeys = (ArrayList<String>) linkMap.get(inPrefKey);
			if (linkedKeys != null) {
				Iterator iter = linkedKeys.iterator();
				while (iter.hasNext()) {
					String linkedKey = (String) iter.next();
					String currentLinkedValue = sp.getString(linkedKey,
							"NOTFOUNDERROR");
					if (currentLinkedValue.equals("NOTFOUNDERROR")) {
						continue;
					}
					if (!currentLinkedValue.equals((String) map
							.get(linkedKey))) {
						returnMap.put(linkedKey, (String) map.get(linkedKey));
					}
				}
			}
		} finally {
			// Runs on every exit, including the early null returns and exceptions, so the shared
			// map keeps its real flash default.
			if (map.containsKey( "pref_camera_flashmode_key")) {
				map.put("pref_camera_flashmode_key", savedFlashMode);
			}
		}
		return returnMap;
	}

	public static boolean hasSceneOverrides(PreferenceStore sp, int cameraId) {
		
		// Uses the same null and init checks as collectSceneOverrides, answering false instead of
		// null.
		if (sp == null) return false;
		init(cameraId);
		if (initialized[cameraId] == false) return false;
		
		HashMap map = savedPrefs[cameraId];
		HashMap linkMap = linkedPrefs[cameraId];
		String savedFlashMode = (String) map.get("pref_camera_flashmode_key");
		
		if ((Camera.defaultCameraId == Camera.panoramaMode) || (Camera.defaultCameraId == Camera.continuousShotMode)) {
			if (map.containsKey( "pref_camera_flashmode_key")) {
				map.put("pref_camera_flashmode_key", "off");
			}
		}	
		
		try {

			// With a non-default scene, any saved preference off its default counts. With the
			// default scene, it counts only when a key and one of its linked keys both differ. For
			// example, white balance and saturation both changed gives true, while white balance
			// alone gives false.
			if (!sp.getString("pref_camera_scenemode_key",
					"NOTFOUNDERROR").equals(
							Compatible.getInstance().getDefaultSceneMode(cameraId))) {
				Set keys = map.keySet();
				if (keys != null) {
					Iterator iter1 = keys.iterator();
					while (iter1.hasNext()) {
						String prefKey1 = (String) iter1.next();
						String currentValue = sp.getString(prefKey1,
								"NOTFOUNDERROR");
						if (currentValue.equals("NOTFOUNDERROR")) {
							continue;
						}
						if (!currentValue.equals((String) map.get(prefKey1))) {
							return true;
						}
					}
				}
			} else {
				Set keys = linkMap.keySet();
				if (keys != null) {
					Iterator iter1 = keys.iterator();
					while (iter1.hasNext()) {
						String prefKey1 = (String) iter1.next();
						String currentValue = sp.getString(prefKey1,
								"NOTFOUNDERROR");
						if (currentValue.equals("NOTFOUNDERROR")) {
							continue;
						}
						if (!currentValue.equals((String) map.get(prefKey1))) {
							ArrayList<String> linkedKeys = (ArrayList<String>) linkMap.get(prefKey1);
							if (linkedKeys != null) {
								Iterator iter = linkedKeys.iterator();
								while (iter.hasNext()) {
									String linkedKey = (String) iter.next();
									String currentLinkedValue = sp.getString(linkedKey,
											"NOTFOUNDERROR");
									if (currentLinkedValue.equals("NOTFOUNDERROR")) {
										continue;
									}
									if (!currentLinkedValue.equals((String) map
											.get(linkedKey))) {
										return true;
									}
								}
							}
						}
					}
				}
			}
		} finally {
			if (map.containsKey( "pref_camera_flashmode_key")) {
				map.put("pref_camera_flashmode_key", savedFlashMode);
			}
		}
		return false;
	}
	
	/**
	 * Builds the maps only when the store cached for the current mode belongs to this camera id.
	 * Otherwise it returns leaving initialized false, so a later call tries again.
	 */
	public static void init(int cameraId) {
		if (initialized[cameraId] == true) return;
		PreferenceStore sp = PreferenceStore.getCached(Camera.defaultCameraId);
		if (sp != null) {
			if (sp.preferenceGroup == null) return;
			PreferenceGroup pg = sp.preferenceGroup;
			if (pg == null) return;
			
			if (CameraPrefs.getCameraId(sp) == cameraId) {
				savedPrefs[cameraId] = new HashMap<String, String>();
				HashMap map = savedPrefs[cameraId];
				String[] prefKeys = new String[] {
					"pref_camera_flashmode_key",
					"pref_camera_whitebalance_key",
					"pref_camera_coloreffect_key",
					"pref_camera_contrast_key",
					"pref_camera_saturation_key",
					"pref_camera_focusmode_key",
					"pref_camera_iso_key",
					"pref_camera_exposure_key" };
				for (int k = 0; k < prefKeys.length; k++) {
					ListPreference lp = pg.findPreference(prefKeys[k]);
					if (lp != null) {
						// The value read at build time becomes the saved default. When the device
						// defaults flash to on, the flash default is stored as "on", except in
						// panorama and continuous-shot modes.
						if (Compatible.getInstance().flashOnDefault
								&& prefKeys[k].equals("pref_camera_flashmode_key")
								&& ((Camera.defaultCameraId != Camera.panoramaMode) && (Camera.defaultCameraId != Camera.continuousShotMode))) {
							map.put(prefKeys[k],"on");
						} else {
							map.put(prefKeys[k],lp.getValue());
						}
					}
				}

				linkedPrefs[cameraId] = new HashMap<String, ArrayList<String>>();
				HashMap linkMap = linkedPrefs[cameraId];
				// pairs of keys that are linked with each other
				String[] linkedPrefKeys = new String[] {
						"pref_camera_coloreffect_key",
						"pref_camera_whitebalance_key",
						"pref_camera_saturation_key",
						"pref_camera_whitebalance_key",
						"pref_camera_coloreffect_key",
						"pref_camera_saturation_key" 
						};
					// Keys are read as consecutive pairs and each pair is linked both ways. With
					// these three pairs, each of colour effect, white balance and saturation ends
					// up linked to the other two, provided both preferences of a pair exist.
					for (int k = 0; k < linkedPrefKeys.length; k += 2) {
						ListPreference lp1 = pg.findPreference(linkedPrefKeys[k]);
						ListPreference lp2 = pg.findPreference(linkedPrefKeys[k + 1]);
						if ((lp1 == null) || (lp2 == null)) {
							continue;
						}
						// An existing list is extended rather than replaced, so a key that appears
						// in two pairs collects both partners.
						ArrayList<String> linkArray1 = (ArrayList<String>) linkMap.get(lp1.getKey());
						if (linkArray1 == null) {
							linkArray1 = new ArrayList<String>();
						}
						linkArray1.add(lp2.getKey());
						linkMap.put(lp1.getKey(), linkArray1);

						ArrayList<String> linkArray2 = (ArrayList<String>) linkMap.get(lp2.getKey());
						if (linkArray2 == null) {
							linkArray2 = new ArrayList<String>();
						}
						linkArray2.add(lp1.getKey());
						linkMap.put(lp2.getKey(), linkArray2);
					}
		    	// Set only inside the matching-camera branch, so a mismatched store leaves this id
		    	// unbuilt.
		    	initialized[cameraId] = true;
			}
		}
	}
}
