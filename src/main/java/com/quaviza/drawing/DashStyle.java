/*
 * Named dash patterns; LineStyle feeds intervals to DashPathEffect, and none holds null.
 */
package com.quaviza.drawing;

public enum DashStyle
{
  dashSmallGap(new float[] {
    4.0F, 1.0F }),

  dotted(new float[] {
    2.0F, 2.0F }),

  none(null);

  float[] intervals;

  DashStyle(float[] intervalsParam)
  {
    this.intervals = intervalsParam;
  }
}
