/*
 * Bundles the optional style parts of an element: a fill, a border style, a BorderSet created with
 * each instance, and StyleMerger slots for edge, inside and diagonal borders, spacing, indents and
 * row and column band formats. Every field is public and starts null except borders, so callers
 * read and fill the fields directly. Each StyleMerger slot can absorb another through
 * StyleMerger.mergeFrom, which keeps the values already set.
 */
package com.SyneDor.layout;

import com.quaviza.drawing.Fill;
import com.quaviza.drawing.Style;

public class ElementStyle
{

    public Fill shading = null;

    public Style border = null;

    public BorderSet borders = new BorderSet();

    public StyleMerger topBorder = null;

    public StyleMerger bottomBorder = null;

    public StyleMerger leftBorder = null;

    public StyleMerger rightBorder = null;

    public StyleMerger insideHBorder = null;

    public StyleMerger insideVBorder = null;

    public StyleMerger diagonalDown = null;

    public StyleMerger diagonalUp = null;

    public StyleMerger spacingBefore = null;

    public StyleMerger spacingAfter = null;

    public StyleMerger indent = null;

    public StyleMerger hanging = null;

    public StyleMerger firstLine = null;

    /** Conditional formats of a table style, applied by the table's look flags. */
    public StyleMerger firstRowStyle = null;

    public StyleMerger lastRowStyle = null;

    public StyleMerger oddRowStyle = null;

    public StyleMerger evenRowStyle = null;

    public StyleMerger firstColStyle = null;

    public StyleMerger lastColStyle = null;

    public StyleMerger oddColStyle = null;

    public StyleMerger evenColStyle = null;

}
