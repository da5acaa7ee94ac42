/*
 * Holds character formatting for text: bold, italic, underline, strike, caps and hidden flags,
 * plus size, color, a font family starting as "auto", highlight, spacing and alignment, with
 * optional shading, a paragraph style and margins.
 */
package com.SyneDor.layout;

import com.quaviza.drawing.Fill;

public class TextStyle
{

    public Fill shading = null;

    public boolean bold = false;

    public boolean italic = false;

    public boolean underline = false;

    public boolean strike = false;

    public boolean smallCaps = false;

    public boolean allCaps = false;

    public boolean hidden = false;

    public ElementStyle paragraphStyle = null;

    public float fontSize = 0;

    public int color = 0;

    public String fontFamily = "auto";

    public String highlight = null;

    public float spacing = 0;

    public int alignment = 0;

    public MarginSpec margin = null;;

}
