/*
 * Describes one data series: its name, which AxisView uses as a format pattern, plus its range,
 * label step, color, visibility, fill, size, order and text style.
 */
package com.quaviza.chart.model;

import android.graphics.Color;

import com.quaviza.drawing.LineStyle;

public class Series
{
   private String
      name,
      title = null,
      id = null;      

   /**
    * Both bounds start as NaN and stay so until set.
    */
   private float
      min = Float.NaN,
      max = Float.NaN;

   /**
    * AxisView takes this as its label step; only the default of 1 may be widened there when labels
    * would crowd.
    */
   private int
      step = 1;

   public int color = Color.BLACK;

   public boolean visible = false;

   public LineStyle fill = null;

   public float size = Float.NaN;

   public int order = 0;

   public TextStyle meta = null;

   public void setID(String id)
   {
      this.id = id;
   }

   public String getID()
   {
      return this.id;
   }

   public String getName()
   {
      return name;
   }

   public boolean isVisible()
   {
      return this.visible;
   }

   public boolean isHidden()
   {
      // Always the opposite of isVisible, so a new series counts as hidden because visible starts
      // false.
      return !this.visible;
   }

   public void setName(String name)
   {
      this.name = name;
   }

   public void setTitle(String text)
   {
      this.title = text;
   }

   public void setMin(float min)
   {
      this.min = min;
   }

   public float getMin()
   {
      return min;
   }

   public void setMax(float max)
   {
      this.max = max;
   }

   public float getMax()
   {
      return max;
   }

   public void setStep(int step)
   {
      this.step = step;
   }

   public int getStep()
   {
      return this.step;
   }

}
