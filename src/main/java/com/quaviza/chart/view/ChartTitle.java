/*
 * Measures and draws a chart title as a bold, styled text block. onMeasure builds a StaticLayout
 * from the title data and sizes the view to the full width and to the text height, clamped to the
 * available height. draw then places that layout either inside a border box taken from the title
 * data or centred across the widget. A missing or empty title makes the view 0 by 0, and draw
 * skips a view of zero size. draw uses the titleLayout built in onMeasure, so it depends on a
 * prior measure.
 */
package com.quaviza.chart.view;

import android.content.res.ColorStateList;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.text.Layout.Alignment;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.AlignmentSpan;
import android.text.style.TextAppearanceSpan;

import android.view.View.MeasureSpec;
import com.quaviza.layout.Item;

public class ChartTitle extends Item
{
   protected StaticLayout titleLayout;

   private com.quaviza.chart.model.ChartTitle titleData = null;

   public ChartTitle()
   {
   }

   public void setTitleData(com.quaviza.chart.model.ChartTitle title)
   {
      titleData = title;
   }

   @Override
   protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
   {
      int width = MeasureSpec.getSize(widthMeasureSpec);
      int height = MeasureSpec.getSize(heightMeasureSpec);

      if (titleData == null || TextUtils.isEmpty(titleData.getTitle())) 
      {
         // Nothing to show, so the view takes no space.
         setMeasuredDimension(0, 0);
      }
      else
      {
         SpannableStringBuilder text = buildCenteredTitle();

         TextPaint textPaint = new TextPaint();

         textPaint.setAntiAlias(true);
         textPaint.setColor(Color.BLACK);
         textPaint.setTextSize(titleData.getFontSize());  
      
         // This first layout is centred across the full width and alone decides the measured
         // height.
         titleLayout = new StaticLayout(text, textPaint, width, Alignment.ALIGN_CENTER, 1.0f, 0.0f, false);

         // measured height is the text height, clamped to the available height
         int minHeight = 0; 
         
         if (titleLayout != null && titleLayout.getLineCount() > 0)                   
         {
            minHeight = Math.min(titleLayout.getHeight(), height);
         }            

         // The border cases rebuild the layout but keep the height measured from the first one.
         if(titleData.getBorder() != null)
         {
            if(!Float.isNaN(titleData.getBorder().w))
            {
               // Example: a border width of 0.5 with 600 pixels available wraps the text at 300
               // pixels.
               float widthRatio = titleData.getBorder().w * width;

               titleLayout = new StaticLayout(text, textPaint, (int) widthRatio, Alignment.ALIGN_CENTER, 1.0f, 0.0f, false);
            }
            else
            {
               // A single-line title in a border without its own width is laid out left-aligned
               // instead of centred.
               if(titleLayout != null && titleLayout.getLineCount() == 1)
               {
                  SpannableStringBuilder buildTitle = buildTitle(Alignment.ALIGN_NORMAL);
                  
                  titleLayout = new StaticLayout(buildTitle, textPaint, width, Alignment.ALIGN_NORMAL, 1.0f, 0.0f, false);
               }
            }
         }

         setMeasuredDimension(width, minHeight); 
      }
   }

   @Override
   public void draw(Canvas canvas)
   {
      if (getWidth() == 0 || getHeight() == 0)
         return;
 
      super.draw(canvas);

      canvas.save();
                
      try
      {
         // border values are fractions of the root size
         if(titleData.getBorder() != null)
         {
            if(titleLayout != null)
            {
               // Defaults used when the border leaves a value unset: a box three quarters of the
               // widget wide and as tall as the widget, starting an eighth of the width from the
               // left. For a 400 pixel widget that is 300 wide at x 50; the division is done in
               // integers before the result becomes a float.
               float controlBorderWidth = getWidth()*3/4;
               float controlBorderHeight = getHeight();

               float borderWidth = getWidth()/8;               
               float borderTop = 0, width = controlBorderWidth, height = controlBorderHeight;

               if(!Float.isNaN(titleData.getBorder().w))
               {
                  width = this.getViewHolder().getWidth() * titleData.getBorder().w;
               }
               
               if(!Float.isNaN(titleData.getBorder().height))
               {
                  height = this.getViewHolder().getHeight() * titleData.getBorder().height;
               }
               

               if(!Float.isNaN(titleData.getBorder().x))
               {
                  borderWidth = this.getViewHolder().getWidth() * titleData.getBorder().x;
               }
               
               if(!Float.isNaN(titleData.getBorder().y))
               {
                  borderTop = this.getViewHolder().getHeight() * titleData.getBorder().y;
               }

               // Translating first puts the clip rectangle in the border box's own coordinates.
               canvas.translate(borderWidth, borderTop);

               canvas.clipRect(new RectF(0, 0, width, height));

               titleLayout.draw(canvas); 
            }
         }
         else
         {
            if(titleLayout != null)
            {
               // Integer half of the spare width, so a 400 pixel widget and a 300 pixel layout
               // give 50.
               float horizontalMargin = (this.getWidth()-titleLayout.getWidth())/2;

               // Here the clip comes before the translate, so its rectangle is in widget
               // coordinates: the whole widget, on which the layout is centred.
               canvas.clipRect(new RectF(0, 0, this.getWidth(), this.getHeight()));
               canvas.translate(horizontalMargin, 0);

               titleLayout.draw(canvas);
            }
         }
      }
      catch(Exception e)
      {

      }

      // Reached on normal return and after any caught exception, so the save above stays balanced.
      canvas.restore();
   }

   public SpannableStringBuilder buildTitle(Alignment alignment)
   {
      SpannableStringBuilder styled = null;

      // Returns null for an empty title; onMeasure only calls this after checking that the title
      // is not empty.
      String title = titleData.getTitle(); 

      if (!TextUtils.isEmpty(title))
      {
         styled = new SpannableStringBuilder(title);

         ColorStateList textColor = ColorStateList.valueOf(titleData.textColor);
         int textSize = titleData.getFontSize();

         // Bold at the title's font size, with the same color for text and links.
         TextAppearanceSpan appearance = new TextAppearanceSpan(null, Typeface.BOLD, textSize, textColor,
            textColor);
         
         styled.setSpan(appearance, 0, title.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

         AlignmentSpan alignmentSpan = new AlignmentSpan.Standard(alignment);

         styled.setSpan(alignmentSpan, 0, title.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
      }

      return styled;
      }

      public SpannableStringBuilder buildCenteredTitle()
      {
         return buildTitle(Alignment.ALIGN_CENTER);
      }
}
