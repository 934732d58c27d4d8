/*
 * Filename filter that accepts only names ending with the given suffix, compared case-sensitively.
 */
package com.ixvovo.ucamtablet.download.center;

import java.io.File;
import java.io.FilenameFilter;

public class SuffixFilter
  implements FilenameFilter
{
  private String suffix;

  public SuffixFilter(String suffix)
  {
    this.suffix = suffix;
  }

  @Override
  public boolean accept(File dir, String name)
  {
    return name.endsWith(this.suffix);
  }
}
