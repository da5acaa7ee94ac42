/*
 * Holds the mutable state that text runs read while drawing: the target Canvas, background and
 * text colours, alignment flags, the current pen position, and the brush, font and pen. Subclasses
 * supply the coordinate mapping through toScreen and toOffset. TextRun.draw uses the canvas
 * without a null check, so setCanvas and setTextStyle must be called before any run is drawn.
 */
package com.quaviza.draw;

import android.graphics.Canvas;

import com.quaviza.draw.style.BmpBrush;
import com.quaviza.draw.style.TextFont;
import com.quaviza.draw.style.Pen;

/**
 * 绘制上下文
 * 负责管理绘制过程中的上下文信息
 */
public abstract class DrawContext {

    private Canvas canvas = null;                   // 绘制 Canvas
    protected int   backgroundColor = 0xffffff;     // 背景色
    /**
     * TextRun only checks this for the value 1, which skips the background rectangle; any other
     * value, including the default 2, fills it.
     */
    protected int   backgroundMode = 2;             // 填充模式, 1=不绘制文本背景
    /**
     * Centred (6) contains the right-align bit 2, and baseline (24) contains the bottom bit 8, so
     * TextRun tests the wider masks first.
     */
    protected int   alignFlags = 0;                 // 文本对齐方式, 1=使用当前位置, 2=右对齐, 6=居中, 8=底对齐, 24=基线对齐
    protected int   textColor = 0xff000000;         // 文本颜色
    protected int   offset = 0;
    protected int   layer = 1;
    /**
     * This is already in screen coordinates. A run drawn with align bit 1 starts here without
     * calling toScreen, then stores its end point here.
     */
    protected float currentX = 0;                   // 当前X
    protected float currentY = 0;                   // 当前Y
    protected BmpBrush brush = null;
    protected TextFont textStyle = null;            // 当前文本样式
    protected Pen pen = null;

    public void setCanvas(Canvas canvas) {
        this.canvas = canvas;
    }

    public Canvas getCanvas() {
        return canvas;
    }

    public int getBackgroundColor() {
        return backgroundColor;
    }

    public void setBackgroundColor(int backgroundColor) {
        this.backgroundColor = backgroundColor;
    }

    public void setBackgroundMode(int backgroundMode) {
        this.backgroundMode = backgroundMode;
    }

    public int getBackgroundMode() {
        return backgroundMode;
    }

    public void setAlignFlags(int flags) {
        this.alignFlags = flags;
    }

    public int getAlignFlags() {
        return alignFlags;
    }

    public int getTextColor() {
        return textColor;
    }

    public void setTextColor(int textColor) {
        this.textColor = textColor;
    }

    public void setLayer(int layer) {
        this.layer = layer;
    }

    public float getCurrentX() {
        return currentX;
    }

    public float getCurrentY() {
        return currentY;
    }

    public BmpBrush getBrush() {
        return brush;
    }

    public void setBrush(BmpBrush brush) {
        this.brush = brush;
    }

    public TextFont getTextStyle() {
        return textStyle;
    }

    public void setTextStyle(TextFont style) {
        this.textStyle = style;
    }

    public Pen getPen() {
        return pen;
    }

    public void setPen(Pen pen) {
        this.pen = pen;
    }

    /**
     * Maps an absolute model point to canvas coordinates. TextRun uses it for a run's anchor and
     * its bounds rectangle.
     */
    public abstract Point2 toScreen( float mx, float my );

    /**
     * Maps a relative displacement rather than a point. TextRun passes single kerning advances
     * through it and adds the results to a running position.
     */
    public abstract Point2 toOffset( float mx, float my );

    /**
     * Without a canvas, save and restore do nothing, so unbalanced calls before setCanvas are
     * harmless.
     */
    public void save() {
        if ( canvas != null )
            canvas.save();
    }

    public void restore() {
        if ( canvas != null )
            canvas.restore();
    }

    /**
     * If pos is given, it receives the position before the move, letting a caller restore it
     * later. TextRun passes null.
     */
    public void moveTo( float mx, float my, Point2 pos ) {
        if ( pos != null ) {
            pos.x = currentX;
            pos.y = currentY;
        }
        currentX = mx;
        currentY = my;
    }
}
