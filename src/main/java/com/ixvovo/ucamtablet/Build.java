/*
 * Fixed build switches and variant checks for the tablet app. Each Feature field is a constant ON,
 * OFF or CUSTOM that other classes read through isOn or isCustom. CameraMode, for example, reads
 * magicLensFeature, panoramaFeature and quickShareFeature when its constants are built. The static
 * boolean methods return values fixed in the source, so none of them changes at run time.
 */
package com.ixvovo.ucamtablet;

public class Build {
	/**
	 * OFF here gives CameraMode.MAGIC_LENS an id of -1, so that mode reports itself disabled;
	 * panoramaFeature and quickShareFeature do the same for PANORAMA and QUICKSAHRE.
	 */
	public static final Feature magicLensFeature = Feature.OFF;
	public static final Feature reservedModeFeature = Feature.OFF;
	public static final Feature panoramaFeature = Feature.OFF;
	
	public static final Feature whiteBalanceFeature = Feature.ON;
	public static final Feature moreFunctionBackFeature = Feature.ON;
	public static final Feature pictureResolutionDisplayFeature = Feature.ON;
	public static final Feature moreOptionFeature = Feature.ON;
	public static final Feature storageChooseFeature = Feature.ON;
	public static final Feature isoFeature = Feature.ON;
	public static final Feature allModesListFeature = Feature.ON;
	public static final Feature camcorderShortcutFeature = Feature.ON;
	public static final Feature moreOptionAfterSetFeature = Feature.ON;
	public static final Feature pictureProfileFeature = Feature.ON;
	public static final Feature showLineFeature = Feature.ON;
	public static final Feature saveMessageFeature = Feature.ON;
	public static final Feature recordIconFeature = Feature.ON;
	public static final Feature tipFeature = Feature.ON;
	public static final Feature singleShotFeature = Feature.ON;
	public static final Feature previewLongPressDeleteFeature = Feature.ON;
	public static final Feature reservedUiFeature = Feature.OFF;
	public static final Feature hideFocusRectFeature = Feature.ON;
	public static final Feature oldLayoutFeature = Feature.ON;
	public static final Feature burnFixFeature = Feature.ON;
	public static final Feature topMenuAnimationFeature = Feature.ON;
	public static final Feature cameraMovieIconFeature = Feature.ON;
	public static final Feature quickShareFeature = Feature.OFF;
	public static final Feature reservedShareFeature = Feature.OFF;
	/** The campaign strip of the share screen; its layout, list and banners are all there. */
	public static final Feature GC = Feature.ON;
	/** The release that runs a store licence check at every start of Camera. */
	public static final Feature PRO_RELEASE = Feature.ON;
	public static final Feature SHORTCUT_PROMPT = Feature.ON;
	public static final Feature SHUTTER_SOUND_OPTION = Feature.ON;
	public static final Feature MENU_KEY_PANEL = Feature.ON;
	

	/**
	 * Compares two string literals, so the source text settles the result: with "Tablet" on the
	 * left, this check and each variant check below that names a different word return false.
	 */
	public static final boolean isContosoBuild() {
		return "Tablet".equals("Contoso");
	}
	
	public static final boolean isNorthwindBuild() {
		return "Tablet".equals("Northwind");
	}
	
	public static final boolean isFabrikamBuild() {
		return "Tablet".equals("Fabrikam");
	}

	/** Store A's check (LicenseChecker) is the one this build runs. */
	public static final boolean usesLicenseChecker() {
		return true;
	}

	public static final boolean usesLicenseChecker2() {
		return false;
	}

	public static final boolean isProDevice() {
		return "Tablet".equals("Pro");
	}

	public static final boolean isPartnerDevice() {
		return "Tablet".equals("Partner");
	}

	public static final boolean isUpdateCheckDisabled() {
		return false;
	}

	public static final boolean useAlternativeMarket() {
		return "Tablet".equals("Alternative");
	}

	/**
	 * Three-state switch in which CUSTOM counts as on: isOn is false only for OFF, while isCustom
	 * lets a caller tell CUSTOM apart from plain ON.
	 */
	public enum Feature {
		ON, OFF, CUSTOM;
		
		public boolean isOn() {
			return this != OFF;
		}
		
		public boolean isCustom() {
			return this == CUSTOM;
		}	
	}
}
