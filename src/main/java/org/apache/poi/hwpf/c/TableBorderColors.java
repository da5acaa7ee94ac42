package org.apache.poi.hwpf.c;

import org.apache.poi.hwpf.model.Colorref;

/**
 * The colours of a row's cell borders; where one is set it wins over the border's own colour.
 */
public class TableBorderColors {
    public Colorref bCM; // top
    public Colorref bCN; // left
    public Colorref bCO; // right
    public Colorref bCP; // bottom
}
