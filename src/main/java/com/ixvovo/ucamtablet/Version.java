/*
 * Parses dotted version strings into major, minor and patch numbers plus a suffix, and compares
 * two parsed versions.
 */
package com.ixvovo.ucamtablet;

public class Version {
	private int major;
	private int minor;
	private int patch;
	private String suffix;
	
	private Version(int major, int minor, int patch, String suffix) {
		this.major = major;
		this.minor = minor;
		this.patch = patch;
		this.suffix = suffix;
	}

	public static Version parseVersion(String version) {

		// Missing or non-numeric parts become 0. "2.1" gives 2, 1, 0 and an empty suffix. For
		// "1.2.3.beta.x" the suffix is "beta" and anything after it is ignored.
		String[] ss = version.split("\\.");
		int major = 0;
		int minor = 0;
		int patch = 0;
		String suffix = "";
		
		if(ss.length > 0) {
			major = getInt(ss[0]);
		}
		if(ss.length > 1) {
			minor = getInt(ss[1]);
		}
		if(ss.length > 2) {
			patch = getInt(ss[2]);
		}
		if(ss.length > 3) {
			suffix = ss[3];
		}

		return new Version(major, minor, patch, suffix);
	}
	
	private static int getInt(String text) {
		int value = 0;
		try {
			value = Integer.parseInt(text);
		} catch (Exception ex) {
		}
		return value;
	}
	
	/**
	 * Compares the numbers first, then the suffixes as strings. Equal versions give false. Because
	 * the numbers are compared as ints, "1.10" is newer than "1.9".
	 */
	public boolean isNewerThan(Version v1) {
		
		boolean result = true;
		
		if(major > v1.major) {
			result = true;
		}
		else if(major < v1.major) {
			result = false;
		}
		else if(minor > v1.minor) {
			result = true;
		}
		else if(minor < v1.minor) {
			result = false;
		}
		else if(patch > v1.patch) {
			result = true;
		}			
		else if(patch < v1.patch) {
			result = false;
		}	
		else if(suffix.compareTo(v1.suffix) > 0) {
			result = true;
		}					
		else {
			result = false;
		}			
		
		return result;
	}
}
