package com.quaviza.drawing;

/**
 * Holder of pivot, ratio, stretch and visibility values, with identity defaults.
 */
public class Transform {
	  public float pivotX = 0.0F;
	  
	  public float pivotY = 0.0F;
	  
	public float scaleX = 1.0F;

	public float scaleY = 1.0F;

	public boolean hidden = false;

	public float stretchX = 1.0F;

	public float stretchY = 1.0F;

	/** A group's child offset, set by GroupShapeProcess (its geometry draws its children from it). */
	public float translateX = 0.0F;

	public float translateY = 0.0F;
}
