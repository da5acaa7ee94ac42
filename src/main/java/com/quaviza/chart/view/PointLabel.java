package com.quaviza.chart.view;

import com.quaviza.chart.model.TextStyle;

public class PointLabel {
  public float offset = 0;
  public float x = 0; // relative to the bounds width
  public float y = 0; // relative to the bounds height
  /**
   * Formatted as the label text only when text is empty.
   */
  public float value = Float.NaN;
  public boolean hidden = false; // c:showVal: the label shows when set
  public TextStyle style = null;
  public String text = "";
  public int index = -1;
}
