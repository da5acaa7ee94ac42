package com.SyneDor.layout;

import android.graphics.RectF;

import com.quaviza.drawing.AbstractElement;
import com.quaviza.drawing.Fill;
import com.quaviza.drawing.RenderContext;
import com.quaviza.graphics.FilterCanvas;
import com.quaviza.text2.Paragraph;

/**
 * A shape with text: its geometry's paths (or its rectangle) filled and outlined, and its text
 * (content) laid out inside its bounds, moved by its text transform when it has one.
 */
public class SpacerElement extends AbstractElement
{
  public final boolean locked;
  public Paragraph content = null;

  public SpacerElement( boolean locked )
  {
    this.locked = locked;
  }

  /**
   * Draws the fill and outline in the shape's frame, then its text.
   */
  @Override
  public void draw( FilterCanvas canvas )
  {
    if ( this.hidden )
    {
      return;
    }
    canvas.save();
    try
    {
      render( canvas );
      this.geometry.draw( canvas );
      RectF box = new RectF( 0, 0, this.geometry.width, this.geometry.height );
      Fill fill = resolveFill( canvas.page );
      if ( this.series != null )
      {
        this.series.drawPaths( canvas, fill, this.outline, box );
      }
      else
      {
        if ( fill != null )
        {
          fill.draw( canvas, box );
        }
        if ( this.outline != null )
        {
          this.outline.drawRect( canvas, box );
        }
      }
      if ( this.content != null && canvas.page != null )
      {
        canvas.save();
        if ( this.transform != null )
        {
          canvas.translate( this.transform.x, this.transform.y );
        }
        this.content.draw( canvas, this.bounds );
        canvas.restore();
      }
    }
    catch ( Exception e )
    {
      e.printStackTrace();
    }
    canvas.restore();
  }

  /**
   * Places the shape, then lays its text out in its bounds with the shape as the renderer's
   * state, which the text layout asks for.
   */
  @Override
  public boolean acceptFlag( RenderContext g, int state )
  {
    boolean changed = super.acceptFlag( g, state );
    if ( this.content != null && g instanceof PageRenderer )
    {
      PageRenderer page = (PageRenderer)g;
      Object tag = page.swapTag( this );
      try
      {
        this.content.layout( page, this.bounds, true );
      }
      finally
      {
        page.swapTag( tag );
      }
    }
    return changed;
  }
}
