/*
 * Accepts file names ending in the given suffix, for use with File.list or listFiles.
 */
package com.ixvovo.ucamtablet.download.center;

import java.io.File;
import java.io.FilenameFilter;

public class SuffixFilenameFilter implements FilenameFilter{
	
	private String suffix;
	
	/**
	 * The suffix is matched with a case-sensitive endsWith.
	 */
	public SuffixFilenameFilter(String aSuffix) {
		suffix = aSuffix;
	}

	// Accepts files with the suffix, except ".CN.ucam" files
	@Override
	public boolean accept(File dir, String filename) {
		return filename.endsWith(suffix) && !filename.endsWith(".CN.ucam");
	}

}
