/*
 * Holder that gathers text piece by piece through appendText and returns it joined by getContent.
 * It also keeps an item list sorted on entry.
 */
package com.ixvovo.ucamtablet.download.center;

import java.util.ArrayList;
import java.util.Collections;

public class ResourceInfo
{
  private ArrayList items;
  private StringBuffer buffer = new StringBuffer();
  private String name;

  public void setName(String name)
  {
    this.name = name;
  }

  public void appendText(String text)
  {
    this.buffer.append(text);
  }

  public void setItems(ArrayList items)
  {
    this.items = items;
    // The given list is sorted in place in natural order, so its elements must be mutually
    // Comparable. A null list is stored without sorting.
    if (this.items != null)
      Collections.sort(this.items);
  }

  public String getContent()
  {
    return this.buffer.toString();
  }

  public ArrayList getItems()
  {
    return this.items;
  }
}
