/*
 * Mutable record of a label, value, weight, level (default -1) and target line style.
 */
package com.quaviza.layout2;

import com.quaviza.drawing.LineStyle;

public class Annotation
{
  public String label = null;
  public String value = null;
  public float weight = 0;
  public int level = -1;
  public LineStyle target = null;
}
