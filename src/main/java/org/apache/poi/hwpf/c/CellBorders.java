package org.apache.poi.hwpf.c;

import org.apache.poi.hwpf.usermodel.TableCellDescriptor;

/**
 * The four borders of a table cell, from its cell descriptor.
 */
public class CellBorders {

    private final TableBorder top;
    private final TableBorder left;
    private final TableBorder bottom;
    private final TableBorder right;

    public CellBorders(TableCellDescriptor tc) {
        top = new TableBorder(tc.getBrcTop());
        left = new TableBorder(tc.getBrcLeft());
        bottom = new TableBorder(tc.getBrcBottom());
        right = new TableBorder(tc.getBrcRight());
    }

    public TableBorder getTop() {
        return top;
    }

    public TableBorder getLeft() {
        return left;
    }

    public TableBorder getRight() {
        return right;
    }

    public TableBorder getBottom() {
        return bottom;
    }
}
