package org.apache.poi.hwpf.c;

import org.apache.poi.hwpf.usermodel.BorderCode;

/**
 * A table border as the table builder reads it. It stands over POI's BorderCode, which is final,
 * so that {@link ColorrefBorder} can add a full colour to it.
 */
public class TableBorder {

    private final BorderCode code;

    public TableBorder(BorderCode code) {
        this.code = code;
    }

    public boolean isEmpty() {
        return code.isEmpty();
    }

    /** Line width in eighths of a point. */
    public int getLineWidth() {
        return code.getLineWidth();
    }

    /** Border type (brcType). */
    public int getBorderType() {
        return code.getBorderType();
    }

    /** Colour as an index into Word's 16-colour table. */
    public short getColorIndex() {
        return code.getColor();
    }
}
