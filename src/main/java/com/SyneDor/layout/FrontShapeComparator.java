package com.SyneDor.layout;

import java.util.Comparator;

/**
 * Orders the shapes in front of the text by depth.
 */
class FrontShapeComparator implements Comparator
{
  final PageRenderer renderer;

  FrontShapeComparator( PageRenderer renderer )
  {
    this.renderer = renderer;
  }

  @Override
  public int compare( Object a, Object b )
  {
    return this.renderer.compareByDepth( (ShapeItem)a, (ShapeItem)b );
  }
}
