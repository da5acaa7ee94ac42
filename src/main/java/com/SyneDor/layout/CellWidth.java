package com.SyneDor.layout;

/**
 * A table cell's preferred width in layout units.
 */
public class CellWidth
{
  public float width = 0;
}
