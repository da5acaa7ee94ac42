/*
 * Holds a chart title's text, a visibility flag, border bounds, a font size that starts at 16 and
 * a public text color that starts at black; the setters and getters just store and return them.
 */
package com.quaviza.chart.model;

import android.graphics.Color;

public class ChartTitle {

    private String title = null;
    private boolean visible = false;
    private Bounds border = null;
    private int fontSize = 16;
    public int textColor = Color.BLACK;

    public ChartTitle() {
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTitle() {
        return title;
    }

    public void setFontSize(int fontSize) {
        this.fontSize = fontSize;
    }

    public int getFontSize() {
        return fontSize;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    public void setBorder(Bounds border) {
        this.border = border;
    }

    public Bounds getBorder() {
        return border;
    }

    public void reset() {

    }
}
