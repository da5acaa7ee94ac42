/*
 * Draws an element inside its own canvas save and restore. After super.render and geometry.draw
 * run on the canvas, it fills and outlines a rect from the origin to the geometry's width and
 * height. When layout is set, it instead hands the fill and line style to the path group, which
 * draws its paths. Hidden elements draw nothing, and exceptions are swallowed so restore still
 * runs.
 */
package com.quaviza.drawing;

import android.graphics.RectF;

import com.quaviza.graphics.FilterCanvas;

public class LayoutElement extends BaseShape {
    public Fill background = null;
    public LineStyle foreground = null;
    public PathGroup layout = null;
    public LayoutElement() {
        super();
    }
    @Override
    public void draw(FilterCanvas canvas) {
        if(!this.hidden) {
            canvas.save();
            try {
                super.render(canvas);
                this.geometry.draw(canvas);
                RectF bounds = new RectF(0,0,this.geometry.width,this.geometry.height);
                if(this.layout == null) {
                    if(this.background != null) {
                        this.background.draw(canvas, bounds);
                    }
                    if(this.foreground != null) {
                        this.foreground.drawRect(canvas, bounds);
                    }
                }
                else {
                    this.layout.drawPaths(canvas, this.background, this.foreground, bounds);
                }
            }
            catch (Exception ex) { }
            canvas.restore();
        }
    }
    @Override
    public Fill resolveFill(RenderContext page) {
        // Returns null, so this element reports no fill even when background is set.
        return null;
    }
    @Override
    public boolean acceptFlag(RenderContext page, int flags) {
        super.visit(page, flags);
        return super.acceptFlag(page, flags);
    }
}
