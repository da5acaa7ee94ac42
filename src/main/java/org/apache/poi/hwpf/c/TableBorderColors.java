package org.apache.poi.hwpf.c;

import org.apache.poi.hwpf.model.Colorref;

/**
 * The colours of a row's cell borders; where one is set it wins over the border's own colour.
 */
public class TableBorderColors {
    public Colorref top;
    public Colorref left;
    public Colorref right;
    public Colorref bottom;
}
