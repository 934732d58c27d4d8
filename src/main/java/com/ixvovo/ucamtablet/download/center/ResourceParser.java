/*
 * Accumulator with a name, an item list and three text buffers, each filled through its own append
 * method. Unlike ResourceInfo, it stores the list exactly as given, without sorting.
 */
package com.ixvovo.ucamtablet.download.center;

import java.util.ArrayList;

public class ResourceParser
{
  private ArrayList items;
  private StringBuffer partOne, partTwo, partThree;
  private String name;

  public ResourceParser()
  {
    // All three buffers start empty so appends never meet null.
    this.partOne = new StringBuffer();
    this.partTwo = new StringBuffer();
    this.partThree = new StringBuffer();
  }

  public void setName(String name)
  {
    this.name = name;
  }

  public void appendPartOne(String text)
  {
    this.partOne.append(text);
  }
 
  public void appendPartTwo(String text)
  {
    this.partTwo.append(text);
  }
 
  public void appendPartThree(String text)
  {
    this.partThree.append(text);
  }

  public void setItems(ArrayList items)
  {
    this.items = items;
  }

 
  public ArrayList getItems()
  {
    return this.items;
  }
}
