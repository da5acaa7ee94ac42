/*
 * Text formatting settings, starting as black, size 24, no decorations and no background.
 */
package com.quaviza.chart.model;

import android.graphics.Color;

import com.quaviza.drawing.Fill;

public class TextStyle {

    public boolean bold = false;
    public boolean italic = false;
    public boolean underline = false;
    public boolean strikethrough = false;
    public int color = Color.BLACK;
    public float size = 24f;
    public int align = 0;
    public int spacing = 0;
    public Fill background = null;

    /**
     * A null source leaves every field unchanged; background is copied by reference, so both
     * styles then share one Fill object.
     */
    public void copyFrom(TextStyle source) {
        if (source != null) {
            bold = source.bold;
            italic = source.italic;
            underline = source.underline;
            strikethrough = source.strikethrough;
            color = source.color;
            size = source.size;
            align = source.align;
            spacing = source.spacing;
            background = source.background;
        }
    }

}
