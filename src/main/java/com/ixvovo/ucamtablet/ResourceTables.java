/*
 * Holds constant lookup tables: mode ids in ten menu groups, six parallel arrays of five icon
 * resource ids each, and ten provider authority strings.
 */
package com.ixvovo.ucamtablet;

public class ResourceTables {

	/**
	 * Mode ids, grouped for the mode menu.
	 */
	public static final int[][] modeGroups = {
			{ 0, 140, 141, 142, 143, 144, 145, 146, 147, 148, 149, 150 },
			{ 1, 16, 210, 211, 212, 213, 214 },
			{ 200, 201, 202, 203, 204, 205 },
			{ 180, 181, 182, 183, 184, 185, 186, 187 },
			{ 62, 61, 60, 7, 30, 31, 32, 33, 34, 35, 36, 37 },
			{ 5, 6, 22, 23, 24, 25, 104, 105, 106, 107, 120, 121, 122, 123, 124, 125, 126, 127, 128, 129, 130 },
			{ 3, 8, 9, 10, 11, 12, 13, 14, 15, 16, 17, 18, 20, 21 },
			{ 50, 51, 52, 53, 54, 55, 56, 57 },
			{ 4, 2, 160, 161, 162, 163, 164, 165, 166, 167, 168, 169, 170 },
			{ 19, 40, 41, 42, 43, 44, 100, 101, 102, 103 },
			};

	/**
	 * Mode icon resource ids.
	 */
	public static final int[] modeIconIdsA = { 2131165300, 2131165324, 2131165306, 2131165312, 2131165318 };

	/**
	 * The value at one position rises by one from array A through F, so the six arrays line up
	 * column by column.
	 */
	public static final int[] modeIconIdsB = { 2131165301, 2131165325, 2131165307, 2131165313, 2131165319 };

	public static final int[] modeIconIdsC = { 2131165302, 2131165326, 2131165308, 2131165314, 2131165320 };

	public static final int[] modeIconIdsD = { 2131165303, 2131165327, 2131165309, 2131165315, 2131165321 };

	public static final int[] modeIconIdsE = { 2131165304, 2131165328, 2131165310, 2131165316, 2131165322 };

	public static final int[] modeIconIdsF = { 2131165305, 2131165329, 2131165311, 2131165317, 2131165323 };

	/**
	 * Ten provider authority strings, stored as complete literals in a fixed order.
	 */
	public static final String[] launcherSettingsAuthorities = { "telecom.mdesk.settings", "com.tencent.launcher.settings","com.huawei.launcher3.settings",
																	"com.jrdcom.launcher.settings","com.android.launcher2.settings",
																	"com.thunderst.home.settings","com.sec.android.app.twlauncher.settings",
																	"com.htc.launcher.settings","com.android.launcher.settings",
																	"com.lge.launcher.settings" };
}
