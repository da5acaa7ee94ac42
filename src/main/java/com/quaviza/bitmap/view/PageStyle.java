package com.quaviza.bitmap.view;

import com.quaviza.draw.Element;
import com.quaviza.draw.style.BmpBrush;
import com.quaviza.draw.style.TextStyle;

public class PageStyle implements Element {

    private TextStyle strokeStyle = null;
    private BmpBrush fillStyle = null;

    public PageStyle(TextStyle strokeStyle, BmpBrush fillStyle) {
        this.strokeStyle = strokeStyle;
        this.fillStyle = fillStyle;
    }

    public TextStyle getTextStyle() {
        return strokeStyle;
    }

}
