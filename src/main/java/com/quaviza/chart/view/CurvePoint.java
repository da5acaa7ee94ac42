/*
 * Plotted point carrying its source index, raw value text and optional label.
 */
package com.quaviza.chart.view;

import android.graphics.PointF;

public class CurvePoint extends PointF {
  final CurveRenderer owner;
  public CurvePoint (CurveRenderer owner) {
      this.owner = owner;
  }
  public PointLabel label;
  public int index;
  public String text;
  
}
