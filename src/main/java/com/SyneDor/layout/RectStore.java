/*
 * Keeps lists of rectangles under integer keys and draws each list with a LineStyle as one path.
 * Each segment of the path runs from a rectangle's top-left corner to its bottom-right corner,
 * offset by an origin and clamped to a limit point. Without a style nothing is drawn and the scale
 * is zero.
 */
package com.SyneDor.layout;

import android.graphics.Path;
import android.graphics.PointF;
import android.util.SparseArray;

import com.quaviza.drawing.LineStyle;
import com.quaviza.graphics.FilterCanvas;

import java.util.ArrayList;
import java.util.List;

public class RectStore
{
    public LineStyle surface;
    public SparseArray rectLists;

    public RectStore(LineStyle style)
    {
        this.surface = null;
        this.rectLists = new SparseArray();
        this.surface = style;
    }

    public void addSegment(float left, float top, float width, float height, int key)
    {
        RectEntry entry = new RectEntry(this);
        entry.left = left;
        entry.top = top;
        // Width and height become right and bottom edges, so left 10 with width 5 gives right 15.
        entry.right = left + width;
        entry.bottom = top + height;
        List list = (List)this.rectLists.get(key);
        if (list == null)
        {
            list = new ArrayList();
        }

        list.add(entry);
        // The put is needed because a list made just above is not yet in the array.
        this.rectLists.put(key, list);
    }

    public void removeRects(int key)
    {
        this.rectLists.delete(key);
    }

    public void drawRects(FilterCanvas canvas, PointF origin, PointF limit, int key)
    {
        List list = (List)this.rectLists.get(key);
        if (this.surface != null && list != null)
        {
            Path path = new Path();
            for (RectEntry entry : (List<RectEntry>)list)
            {
                // Each entry becomes one segment, clamped to the limit point
                float startX = Math.min(origin.x + entry.left, limit.x);
                float startY = Math.min(origin.y + entry.top, limit.y);
                // Clamping example: origin x 100 plus right 20 gives 120, which is cut to 110 when
                // the limit x is 110.
                float endX = Math.min(origin.x + entry.right, limit.x);
                float endY = Math.min(entry.bottom + origin.y, limit.y);
                path.moveTo(startX, startY);
                path.lineTo(endX, endY);
                // A segment ending exactly on the limit in both x and y ends the loop, so later
                // rectangles in the list are not drawn.
                if (endX == limit.x && endY == limit.y)
                {
                    break;
                }
            }

            this.surface.drawPath(canvas, path);
        }
    }

    public float getSurfaceScale()
    {
        LineStyle style = this.surface;
        return style != null ? style.getVisibleStrokeWidth() : 0.0F;
    }
}
