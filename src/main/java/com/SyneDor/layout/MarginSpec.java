/*
 * Holds margins, offsets, and anchor and alignment strings for a positioned element, and turns
 * them into coordinates through Units. For each axis, a set alignment is used; otherwise the
 * offset is resolved against the axis's anchor. An empty anchor is stored back as "margin", so
 * both methods change the object.
 */
package com.SyneDor.layout;

import android.graphics.PointF;
import android.text.TextUtils;

import com.SyneDor.Units;

public class MarginSpec
{

    public float marginLeft = 0;

    public float marginRight = 0;

    public float marginTop = 0;

    public float marginBottom = 0;

    public float offsetY = 0;

    public float offsetX = 0;

    public String yRelativeTo = null;

    public String xRelativeTo = null;

    public String xAlignment = null;

    public String yAlignment = null;

    /**
     * Uses the vertical anchor and alignment with the given container width. Returns null when
     * yAlignment is empty.
     */
    public Float resolveWidth(PageRenderer resolver, float containerWidth)
    {
        Float valueOf = null;
        if (TextUtils.isEmpty(this.yRelativeTo))
        {
            this.yRelativeTo = "margin";
        }
        if (!TextUtils.isEmpty(this.yAlignment))
        {
            valueOf = Float.valueOf(Units.resolveAlignment(resolver, this.yAlignment, this.yRelativeTo, containerWidth, true));
        }
        return valueOf;
    }

    /**
     * Resolves margin's position
     */
    public boolean resolvePosition(PageRenderer pager, PointF aPointF, Float f)
    {
        if (TextUtils.isEmpty(this.yRelativeTo))
        {
            this.yRelativeTo = "margin";
        }
        if (TextUtils.isEmpty(this.yAlignment))
        {
            // With no alignment, y is the offset resolved against its anchor and is never less
            // than minus the layout's top margin. A top margin of 72 and a resolved -100 give -72.
            aPointF.y = Math.max(-pager.getLayout().topMargin, Units.resolveVertical(pager, this.yRelativeTo, this.offsetY, aPointF.y));
        }
        else
        {
            // When a vertical alignment is set, y is zeroed here instead of computed.
            aPointF.y = 0.0f;
        }
        if (TextUtils.isEmpty(this.xRelativeTo))
        {
            this.xRelativeTo = "margin";
        }
        if (TextUtils.isEmpty(this.xAlignment))
        {
            aPointF.x = Units.resolveHorizontal(pager, this.xRelativeTo, this.offsetX, aPointF.x);
        }
        else
        {
            // f is unboxed, so it must be non-null whenever xAlignment is set. The method returns
            // true on every path.
            aPointF.x = Units.resolveAlignment(pager, this.xAlignment, this.xRelativeTo, f.floatValue(), false);
        }
        return true;
    }
}
