package com.quaviza.drawing;

import android.graphics.RectF;

/**
 * A class implementing this can be drawn by the renderer.
 */
public interface Renderable
{
// Properties
    public abstract float getWeight();

// Methods
    public abstract boolean isEnabled();
    public abstract void setVisible(RenderContext rc, boolean bVisible);
    /**
     * The payload is an untyped Object, so callers must agree on its type.
     */
    public abstract Object getData();
    public abstract void setData(Object data);
    public abstract void draw(RenderContext rc, Object context, float left, float top, float finalWeight, RectF finalPlane);
    /**
     * A value a group hands on to the effects of its children.
     */
    public abstract Object getInherited();
    public abstract void setInherited(Object value);
    /**
     * The leftmost x a rotated, scaled inline shape may be drawn at.
     */
    public abstract float getMinX();

}//end Renderable
