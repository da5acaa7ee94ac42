package com.quaviza.bitmap.view;

import com.quaviza.draw.Element;
import com.quaviza.draw.style.BmpBrush;
import com.quaviza.draw.style.Pen;

public class PageStyle implements Element {

    private Pen strokeStyle = null;
    private BmpBrush fillStyle = null;

    public PageStyle(Pen strokeStyle, BmpBrush fillStyle) {
        this.strokeStyle = strokeStyle;
        this.fillStyle = fillStyle;
    }

    public Pen getTextStyle() {
        return strokeStyle;
    }

}
