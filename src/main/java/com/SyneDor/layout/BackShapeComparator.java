package com.SyneDor.layout;

import java.util.Comparator;

/**
 * Orders the shapes behind the text by depth.
 */
class BackShapeComparator implements Comparator
{
  final PageRenderer renderer;

  BackShapeComparator( PageRenderer renderer )
  {
    this.renderer = renderer;
  }

  @Override
  public int compare( Object a, Object b )
  {
    return this.renderer.compareByDepth( (ShapeItem)a, (ShapeItem)b );
  }
}
