/*
 * Holds table-wide settings: an overall border spec, outer and inside border line styles, cell
 * border defaults, visibility, cell spacing, auto-fit, indent, caption and vertical alignment. All
 * start empty, zero or false, except visible, which starts true, and verticalAlign, which starts
 * as "top".
 */
package com.SyneDor.layout;

import com.quaviza.drawing.LineStyle;

public class TableStyle
{

    public BorderSpec tableBorder = null;

    public LineStyle topBorder = null;

    public LineStyle bottomBorder = null;

    public LineStyle leftBorder = null;

    public LineStyle rightBorder = null;

    public LineStyle insideHBorder = null;

    public LineStyle insideVBorder = null;

    public BorderSet cellBorders = null;

    public boolean visible = true;

    public int cellSpacing = 0;

    public boolean autoFit = false;

    public float indent = 0;

    public String caption = null;

    public String verticalAlign = "top";

}
