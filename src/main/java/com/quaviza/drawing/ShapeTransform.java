/*
 * Holds a shape's position, size, flip, rotation, pivot and scale. draw applies them to an Android
 * Canvas, and copyFrom copies another transform's values without its anchor.
 */
package com.quaviza.drawing;

import android.graphics.Canvas;

/**
 * Transformed geometry data of a shape.
 */
public class ShapeTransform
{
// Properties
    public float x = 0f;
    public float y = 0f;
    public float translateX = 0f;
    public float translateY = 0f;
	public float height = 0f;
	public float width = 0f;
	public boolean flipH = false;
	public boolean flipV = false;
	public float rotation = 0f;
	public float pivotX = 0f, pivotY = 0f;
    public float scaleX = 1f, scaleY = 1f;

    public float anchorX = -1f, anchorY = -1f;

// Methods
	/** copies everything but the anchor */
    public void copyFrom(ShapeTransform model)
        {
        x = model.x;
        y = model.y;

        translateX = model.translateX;
        translateY = model.translateY;

        height = model.height;
        width = model.width;

        flipH = model.flipH;
        flipV = model.flipV;

        rotation = model.rotation;

        pivotX = model.pivotX;
        pivotY = model.pivotY;

        scaleX = model.scaleX;
        scaleY = model.scaleY;
        }
    
    /**
     * Canvas operations compose, so each step acts in the coordinates left by the one before. The
     * canvas is not saved or restored, so its matrix stays changed after the method returns. x, y
     * and the anchor are not used.
     */
    public void draw(Canvas gc)
        {
        gc.translate(translateX, translateY);

        if (rotation != 0f) gc.rotate(rotation, width/2f, height/2f);
        // Translating by the width before mirroring keeps the shape in its box: with width 100,
        // x=0 maps to 100 and x=100 maps to 0.
        if (flipH) { gc.translate(width, 0f); gc.scale(-1f, 1f); }
        if (flipV) { gc.translate(0f, height); gc.scale(1f, -1f); }

        // The pivot offset is scaled; for example, pivotX 10 with scaleX 2 shifts the canvas left
        // by 20.
        gc.translate(-pivotX * scaleX, -pivotY * scaleY);
		}

}//end ShapeTransform
