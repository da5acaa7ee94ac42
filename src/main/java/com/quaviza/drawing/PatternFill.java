/*
 * Fills rectangles or clip paths with a patterned Paint that PaintFactory builds anew on every
 * draw from type, the two colors and the Android Context held by the AppContext given to the
 * constructor. draw and drawClipped put the canvas color filter on that paint, while
 * drawClippedAlpha sets the filter that createColorFilter builds from alpha and the canvas filter.
 * Exceptions in any draw are swallowed.
 */
package com.quaviza.drawing;

import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;

import com.quaviza.error.AppContext;
import com.quaviza.graphics.FilterCanvas;
import com.quaviza.graphics.PaintFactory;

public class PatternFill extends Fill {
  public int bgColor = 0;
  public int fgColor = 0;
  /**
   * Pattern kind passed to PaintFactory; -1 until it is set.
   */
  public int type = -1;

  private AppContext context = null;

  public PatternFill(AppContext contextParam) {
    context = contextParam;
  }

  @Override
  public void draw(FilterCanvas canvas, RectF bounds) {
	  try
	  {
	    Paint paint = PaintFactory.create(this.type, this.bgColor, this.fgColor,  context.getContext());
	    
	    if (paint == null)
	    {
	    	;
	    }
	    else
	    {
		    if (canvas.colorFilter != null)
		    {
		    	paint.setColorFilter(canvas.colorFilter);
		    }
	    }
	    
	    canvas.drawRect(bounds, paint);
		  }
	  catch(Exception e)
	  {
		  ;
	  }
  }

  @Override
  public void drawClipped(FilterCanvas canvas, RectF bounds, Path clip)
  {
	  try
	  {
	    Paint paint = PaintFactory.create(this.type, this.bgColor, this.fgColor,  context.getContext());
	    
	    if (paint == null)
	    {
	    	;
	    }
	    else
	    {
		    if (canvas.colorFilter != null)
		    {
		    	paint.setColorFilter(canvas.colorFilter);
		    }
	    }
	    
	    canvas.drawPath(clip, paint);
	  }
	  catch(Exception e)
	  {
		  ;
	  }
  }
  
  @Override
  public void drawClippedAlpha(FilterCanvas canvas, RectF bounds, Path clip, int alpha)
  {
	  try
	  {
	    Paint paint = PaintFactory.create(this.type, this.bgColor, this.fgColor,  context.getContext());
	    // When createColorFilter returns null, the paint keeps whatever filter PaintFactory gave
	    // it.
	    ColorFilter filter = createColorFilter(alpha, canvas.colorFilter);
	    
	    if (filter != null) {
	      paint.setColorFilter(filter);
	    }
	    
	    canvas.drawPath(clip, paint);
	  }
	  catch(Exception e)
	  {
		  ;
	  }
  }
}
