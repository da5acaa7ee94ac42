package com.SyneDor.layout;

import android.graphics.RectF;

/**
 * Where an anchored shape may go on a page: bounds between the margins, and the clip of the
 * whole view.
 */
public class PageTransform
{
  public RectF bounds = null;
  public RectF clip = null;
}
