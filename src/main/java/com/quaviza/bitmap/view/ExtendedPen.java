/*
 * Pairs a Pen with a BmpBrush as a drawing Element. Only the pen is exposed, through getPen.
 */
package com.quaviza.bitmap.view;

import com.quaviza.draw.Element;
import com.quaviza.draw.style.BmpBrush;
import com.quaviza.draw.style.Pen;

public class ExtendedPen implements Element {

    private Pen strokeStyle = null;
    private BmpBrush fillStyle = null;

    public ExtendedPen(Pen strokeStyle, BmpBrush fillStyle) {
        this.strokeStyle = strokeStyle;
        this.fillStyle = fillStyle;
    }

    public Pen getPen() {
        return strokeStyle;
    }

}
