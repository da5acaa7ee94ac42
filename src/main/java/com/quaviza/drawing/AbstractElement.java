package com.quaviza.drawing;

import android.graphics.RectF;

import java.util.List;

public abstract class AbstractElement extends BaseShape
{
// Properties
    private Fill fill = null;

    /** OUTLINE */
    public LineStyle outline = null;

    public PathGroup series = null;
    
    public RectF bounds = new RectF();

    public ShapeTransform transform = null;

// Methods
    /** a clip-enabled fill defers to the parent's fill when there is a parent */
    @Override
    public Fill resolveFill(RenderContext rc)
        {
        // A null fill returns null without consulting the parent. A clip-enabled fill is never
        // returned itself while a parent exists.
        return fill != null ?
        	((fill.clipEnabled && parent != null) ? parent.resolveFill(rc) : fill) :
            null;
        }
    
    /**
     * Returns null, not an empty list, when no series group is set.
     */
    public List getSeriesList()
        {
        return series != null ? series.paths : null;
        }
    
    public void setFill(Fill fill)
        {
        this.fill = fill;
        }

}//end AbstractElement
