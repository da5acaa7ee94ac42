package com.SyneDor.layout;

import android.graphics.RectF;

import com.quaviza.drawing.BaseShape;
import com.quaviza.graphics.FilterCanvas;

/**
 * An anchored shape placed on a page, drawn in front of or behind the text by depth.
 */
public class ShapeItem
{
  final PageRenderer renderer;
  public final ElementGroup owner;
  public final BaseShape shape;
  public final int depth;

  public ShapeItem( PageRenderer renderer, ElementGroup owner, BaseShape shape, int depth )
  {
    this.renderer = renderer;
    this.owner = owner;
    this.shape = shape;
    this.depth = depth;
  }

  /**
   * Draws the shape when it was placed on the page.
   */
  public void draw( FilterCanvas canvas, int pageIndex )
  {
    LayoutState2 state = (LayoutState2)this.shape.effect;
    if ( ( state == null ) || ( state.pageIndex == null ) || ( state.pageIndex.intValue() == pageIndex ) )
    {
      this.shape.draw( canvas );
    }
  }

  /** A copy of the shape's bounds, which callers scale in place. */
  public RectF getRect( int pageIndex )
  {
    return new RectF( this.shape.getBounds() );
  }
}
