package com.quaviza.reader.word.doc.hwpf.model;

import org.apache.poi.hwpf.model.Colorref;

/**
 * The 24-bit colours of one side of a row's cell borders, a COLORREF per cell (sprmTBrcTopCv and
 * its left, bottom and right kin).
 */
public class BorderColors {
    private final Colorref[] colors;

    BorderColors(Colorref[] colors) {
        this.colors = colors;
    }

    /** The colour of the cell's border; null where the row gives none. */
    public Colorref borderAt(int cell) {
        return colors != null && cell >= 0 && cell < colors.length ? colors[cell] : null;
    }
}
