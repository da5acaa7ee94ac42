package com.quaviza.drawing;

import android.graphics.Color;

public class ShapeStyle
{
// Properties
    public boolean highlighted;
    public int color;
    
// Constructors
    public ShapeStyle()
        {
        highlighted = false;
        
        //black is a good default color, same as Paint color
        color = Color.BLACK;
        }

// Methods
    @Override
    public Object clone()
        {
        // Builds a new instance through copy rather than Object.clone, so no Cloneable or
        // CloneNotSupportedException is involved.
        return copy();
        }
    
    public ShapeStyle copy()
        {
        ShapeStyle copy = new ShapeStyle();
        copy.highlighted = highlighted;
        copy.color = color;
        return copy;
        }

}//end ShapeStyle
