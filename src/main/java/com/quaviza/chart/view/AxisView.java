/*
 * Lays out and draws the labels of one chart axis. onMeasure decides how many labels to show, how
 * wide each slot is and whether every label turns sideways, then sets the view height from the
 * tallest label. onLayout places each label's anchor using the same unit size and step, and onDraw
 * paints the labels shifted by the margins. With a GridData scale the labels are formatted
 * numbers; otherwise they come from the Categories labels or, when there are none, from index
 * numbers counted from 1. onMeasure must run before onLayout and onDraw, since both read the
 * labels it builds.
 */
package com.quaviza.chart.view;

import android.graphics.Canvas;
import android.graphics.Point;
import android.text.TextUtils;

import com.quaviza.chart.model.Categories;
import com.quaviza.chart.model.GridData;
import com.quaviza.chart.model.Series;
import com.quaviza.text.ValueFormatter;
import android.view.View.MeasureSpec;
import com.quaviza.layout.ItemGroup;

public class AxisView extends ItemGroup
{
   /**
    * Smallest horizontal distance in pixels wanted between adjacent labels.
    */
   private static int 
      minLabelSpacing = 40;

   private GridData scale;
   private Categories categories;
   private Series series;

   private TextLabel[] labels;

   private int 
      marginLeft = 0,
      marginRight = 0,
      marginTop = 10,
      marginBottom = 10;

   /**
    * Pixel width of one category slot, or of one scale step when a scale is set.
    */
   private float
      unitSize = 0.0f;       

   private int labelStep = 1;
   
   public void setScale(GridData scale)
   {
      this.scale = scale;
   }

   public void setCategories(Categories categories)
   {
      this.categories = categories;
   }

   public void setSeries(Series series)
   {
      this.series = series;
   }
   
   public Series getSeries()
   {
      return series;
   }
   
   @Override
   public void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
   {
      boolean rotated = false;
      
      int 
         width = MeasureSpec.getSize(widthMeasureSpec),
         height = MeasureSpec.getSize(heightMeasureSpec);

      boolean noLabel = false;
      // categories and series must be set before measuring, because both are dereferenced without
      // a null check.
      int labelCount = categories.getLabelCount();
      
      if(labelCount == 0)
      {
         labelCount = categories.getIndexCount();
         noLabel = true;
      }
      
      if(scale != null)
      {
         // A scale overrides the category count with its own tick count, extra ticks included.
         labelCount = scale.getExtraCount() + scale.getCount() + 1;
      }

      int numLabels = 0;

      float value = width-marginLeft-marginRight;

      if(scale == null)
      {
         // Example: 300 pixels over 20 categories gives a unit size of 15.
         unitSize = (float) Math.ceil(value / (float) labelCount);
      }
      else
      {
         unitSize = (float) ((double) (value / (scale.getMaxValue()-scale.getMinValue())) * scale.getStep());
      }
         
      // derive step from series, widen it if labels would be too close

      labelStep = series.getStep();

      // With unit size 15 the step becomes (int) (40 / 15) = 2, so every second category gets a
      // label.
      if(labelStep == 1 && unitSize < minLabelSpacing)
      {
         labelStep = (int) ((float) minLabelSpacing / unitSize);
      }         

      // count the labels at the chosen step

      for(int i = 0; i < labelCount; i += labelStep)
         numLabels++;

      // build labels

      float left = 0.0f;

      if(scale != null)
      {
         left = scale.getMinValue();         

         // Scale labels are not thinned by the step: every tick gets one.
         numLabels = labelCount; 
      }       

      float labelWidth = labelStep * unitSize;

      labels = new TextLabel[numLabels];

      for(int i = 0, index = 0; i < numLabels; ++i)
      {
         // The last label always shows the final category, so with 20 categories and step 2 the
         // labels use indices 0, 2, ..., 16 and then 19.
         if(i == numLabels - 1)
         {
            index = labelCount - 1;
         }

         labels[i] = new TextLabel();

         labels[i].setMaxWidth(labelWidth);
         // Each label may take up to a quarter of the holder's height, mainly for rotated text.
         labels[i].setMaxHeight(this.getViewHolder().getHeight() * 0.25f);

         labels[i].color = series.color;      

         String labelString = "";

         if(scale != null)
         {
            if(i == 0)
            {
               labelString = formatLabel(left, scale.decimals);
            }
            else
            {
               // Example: minimum 0 and step 5 with no extra ticks give 0, 5, 10; each extra tick
               // shifts the later labels back by one step.
               labelString = formatLabel(left + scale.getStep() * (i - scale.getExtraCount()), scale.decimals);
            }
         }
         else
            if(noLabel)
            {
               labelString = String.valueOf(index+1);             
            }
            else
            {         
               labelString = ValueFormatter.formatString(categories.getLabel(index), series.getName());

            }

         labels[i].setText(labelString);
         
         // A single label that is too wide turns every label to the rotated orientation.
         if(!rotated)
         {
            rotated = labels[i].isTooWide();
         }
         
         index += labelStep;
      } 
      
      for(int i = 0; i < numLabels; ++i)
      {
         if(rotated)
         {
            labels[i].setOrientation(TextLabel.ORIENTATION_ROTATED);
         }
         else
         {
            labels[i].setOrientation(TextLabel.ORIENTATION_HORIZONTAL);
         }

         labels[i].layoutText();            
      }            

      // determine maximum label height

      float labelHeight = 0.0f;      

      for(int i = 0; i < numLabels; ++i)
      {                                               
         if(labels[i].getHeight() > labelHeight)
         {
            // The height is truncated to whole pixels.
            labelHeight = (int) labels[i].getHeight();
         }
      }         

      setMeasuredDimension(width, (int) (labelHeight + marginTop + marginBottom));
   }

   private String formatLabel(float value, int decimals)
   {
      String retValue = "";

      // The series name serves as the number pattern; an empty name or a formatting exception
      // falls back to the float's default string.
      if(series != null && !TextUtils.isEmpty(series.getName()))
      {
         try
         {
            retValue = ValueFormatter.formatNumber(value, series.getName(), decimals);
         }
         catch(Exception e)
         {
            retValue = "" + value;
         }
      }
      else
         retValue = "" + value;

      return retValue;
   }

   @Override
   protected void onLayout(boolean changed, int left, int top, int right, int bottom)
   {
      for(int i = 0, index = 0; i < labels.length; ++i)
      {
         Point anchor; 

         if(scale != null)
         {
            // Scale labels sit at tick positions i * unitSize, for example 0, 30, 60 for a unit
            // size of 30.
            anchor = new Point((int) (i*unitSize), getHeight()/2);               
         }
         else
         {
            // The last label shows the last category, so it is anchored at that slot.
            if(i == labels.length - 1)
            {
               index = (categories.getLabelCount() == 0 ? categories.getIndexCount() : categories.getLabelCount()) - 1;
            }

            // Category labels sit at slot centres, so index 2 with unit size 15 lands at x = 37.
            // index must advance by labelStep exactly as in onMeasure so that each anchor matches
            // its text.
            anchor = new Point((int) ((index+0.5)*unitSize), getHeight()/2);               
         }

         labels[i].setAnchor(anchor);

         index += labelStep; 
      }      
   }

   @Override
   protected void onDraw(Canvas canvas)
   {
      super.onDraw(canvas);

      canvas.save();

      // Anchors are relative to the margins, so the canvas is shifted before drawing and restored
      // afterwards.
      canvas.translate(marginLeft, marginTop);

      for(TextLabel label: labels)
         label.draw(canvas);

      canvas.restore();
   }
}
