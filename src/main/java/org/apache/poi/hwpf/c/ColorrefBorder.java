package org.apache.poi.hwpf.c;

import org.apache.poi.hwpf.model.Colorref;
import org.apache.poi.hwpf.usermodel.BorderCode;

/**
 * A border whose colour is a full 24-bit Colorref (the newer BRC), not a colour index.
 */
public class ColorrefBorder extends TableBorder {

    private final Colorref color;

    public ColorrefBorder(BorderCode code, Colorref color) {
        super(code);
        this.color = color;
    }

    public Colorref getColor() {
        return color;
    }
}
