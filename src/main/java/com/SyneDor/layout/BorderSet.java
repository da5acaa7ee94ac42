/*
 * Groups four optional line styles for the top, bottom, left and right edges, each null until a
 * caller sets it.
 */
package com.SyneDor.layout;

import com.quaviza.drawing.LineStyle;

public class BorderSet
{

    public LineStyle top = null;

    public LineStyle bottom = null;

    public LineStyle left = null;

    public LineStyle right = null;

}
