/*
 * Draws a shape that hosts a view through a ViewHolder. After super.render and geometry.draw, it
 * fills and outlines a rect of the geometry's size, then gives the holder those bounds and
 * measures, lays out and draws the view on every frame. A null background or line style is taken
 * from the holder at draw time. updateView runs only on the first draw, with page-size ratios
 * taken from the canvas page when one is present.
 */
package com.quaviza.drawing;

import android.graphics.RectF;

import com.quaviza.chart.view.PageLayout;
import com.quaviza.chart.view.ViewHolder;
import com.quaviza.graphics.FilterCanvas;

public class ShapeLayerElement extends BaseShape {
    private Fill background = null;
    private LineStyle foreground = null;
    private ViewHolder shape = null;
    /**
     * Set after the first updateView; setShapeData does not clear it.
     */
    boolean shapeLoaded = false;
    public ShapeLayerElement() {
        super();
    }
    @Override
    public Fill resolveFill(RenderContext page) {
        if(this.background != null) {
            // A clipEnabled background defers to the parent's fill; without a parent, this
            // element's own background is returned.
            if(this.background.clipEnabled && this.parent != null) {
                return this.parent.resolveFill(page);
            }
            else {
                return this.background;
            }
        }
        return null;
    }
    public void setShapeData(PageLayout layout) {
        // Background and line style already taken from a previous holder are kept.
        this.shape = new ViewHolder();
        this.shape.setView(layout);
    }
    @Override
    public void draw(FilterCanvas canvas) {
        if(!this.hidden) {
            canvas.save();
            try {
                super.render(canvas);
                this.geometry.draw(canvas);
                RectF bounds = new RectF(0,0,this.geometry.width,this.geometry.height);
                if(this.background == null && this.shape != null) {
                    this.background = this.shape.getElement();
                }
                if(this.foreground == null && this.shape != null) {
                    this.foreground = this.shape.getStyle();
                }
                if(this.background != null) {
                    this.background.draw(canvas, bounds);
                }
                if(this.foreground != null) {
                    this.foreground.drawRect(canvas, bounds);
                }
                if(this.shape != null) {
                    this.shape.setBounds(bounds);
                    if(!this.shapeLoaded) {
                        if(canvas.page != null) {
                            this.shape.widthRatio = canvas.page.pageBounds.width;
                            this.shape.heightRatio = canvas.page.pageBounds.height;
                        }
                        this.shape.updateView();
                        this.shapeLoaded = true;
                    }
                    // Measure and layout run on every draw, after setBounds, so changes to the
                    // bounds take effect.
                    this.shape.measureView();
                    this.shape.layoutView();
                    this.shape.draw(canvas);
                }
            }
            catch (Exception ex) {
                // Errors are printed and swallowed, so the canvas is still restored.
                ex.printStackTrace();
            }
            canvas.restore();
        }
    }
    @Override
    public boolean acceptFlag(RenderContext page, int flags) {
        super.visit(page, flags);
        return super.acceptFlag(page, flags);
    }
}
