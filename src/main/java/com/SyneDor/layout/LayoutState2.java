package com.SyneDor.layout;

import android.graphics.RectF;

import com.quaviza.drawing.RenderContext;
import com.quaviza.drawing.Renderable;

import java.util.ArrayList;

/**
 * Placement of an anchored shape (the shape's effect): the block that owns it, the page it was
 * placed on, its z order, and how text wraps around it. While enabled the shape floats outside
 * the text flow; a non-zero anchor makes text wrap around its bounds.
 */
public class LayoutState2 implements Renderable
{
  /** Moves the shape when its page's bounds are known, and moves it back. */
  public interface Listener
  {
    void apply( PageTransform transform );

    void revert( PageTransform transform );
  }

  public Listener listener = null;
  /** The ElementGroup or table cell whose text holds the shape. */
  public Object owner = null;
  /**
   * Wrapping: 0 none (in front of or behind the text); otherwise text wraps around it, at both
   * sides (1), above and below only (2), at its left only (3), at its right only (4) or at its
   * larger side (5).
   */
  public int anchor = 0;
  /** The distances kept between it and the wrapping text: left, top, right and bottom. */
  public final RectF distance = new RectF();
  /** Where its anchor was laid out: the anchor character's x, its line's top, its paragraph's top. */
  public float characterX = 0;
  public float lineTop = 0;
  public float paragraphTop = 0;
  /** Above 0 in front of the text, 0 or below behind it. */
  public int zOrder = 0;
  /** The page the shape was placed on; null until placed. */
  public Integer pageIndex = null;
  /** The renderer state the shape was placed in. */
  public Object container = null;
  public Object linkedObject = null;
  /** 0 or above places the shape in the line like a character when the layout reflows. */
  public int placement = -1;
  /** Set for a floating shape, clear for one in the line. */
  public boolean floating = true;
  /** The leftmost x the shape may be drawn at. */
  public float minX = 0;

  private Object data = null;
  private Object inherited = null;

  @Override
  public float getWeight()
  {
    return this.zOrder;
  }

  @Override
  public boolean isEnabled()
  {
    return this.floating;
  }

  /**
   * Undoes the placement, so the shape is placed again by the next layout of its page.
   */
  @Override
  public void setVisible( RenderContext rc, boolean visible )
  {
    this.pageIndex = null;
    this.container = null;
  }

  @Override
  public Object getData()
  {
    return this.data;
  }

  @Override
  public void setData( Object data )
  {
    this.data = data;
  }

  /**
   * Adds the shape's bounds, widened by its wrap distances, to the obstacle list (context, an
   * ArrayList of LineSegment) when the band from top to bottom meets them and text wraps around
   * the shape. A side where no text goes reaches past the page.
   */
  @Override
  public void draw( RenderContext rc, Object context, float top, float bottom, float minHeight, RectF bounds )
  {
    if ( ( this.anchor != 0 ) && ( bounds != null ) && ( context instanceof ArrayList ) )
    {
      if ( ( bottom > bounds.top - this.distance.top ) && ( top < bounds.bottom + this.distance.bottom ) )
      {
        int sides = this.anchor;
        if ( ( sides == 5 ) && ( rc instanceof PageRenderer ) )
        {
          sides = bounds.left > ( (PageRenderer)rc ).getLayout().getContentWidth() - bounds.right ? 3 : 4;
        }
        float left = ( ( sides == 2 ) || ( sides == 4 ) ) ? -Float.MAX_VALUE : bounds.left - this.distance.left;
        float right = ( ( sides == 2 ) || ( sides == 3 ) ) ? Float.MAX_VALUE : bounds.right + this.distance.right;
        LineSegment segment = new LineSegment( left, right, top );
        segment.bottom = bounds.bottom + this.distance.bottom;
        ( (ArrayList)context ).add( segment );
      }
    }
  }

  @Override
  public Object getInherited()
  {
    return this.inherited;
  }

  @Override
  public void setInherited( Object value )
  {
    this.inherited = value;
  }

  @Override
  public float getMinX()
  {
    return this.minX;
  }
}
