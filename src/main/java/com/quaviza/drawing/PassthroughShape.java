/*
 * A fill with clipEnabled set, so ShapeGroup defers to its parent's fill.
 */
package com.quaviza.drawing;

public class PassthroughShape extends Fill
{
  public PassthroughShape()
  {
	  this.clipEnabled = true;
  }
  
}
