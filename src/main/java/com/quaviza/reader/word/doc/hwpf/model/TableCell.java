package com.quaviza.reader.word.doc.hwpf.model;

import java.util.List;

import org.apache.poi.hwpf.c.TableBorder;
import org.apache.poi.hwpf.usermodel.BorderCode;
import org.apache.poi.hwpf.usermodel.TableCellDescriptor;

/**
 * A cell of a .doc table row: its edges (twips), borders, vertical alignment and content.
 */
public class TableCell {
    public final CellProperties cellProps;
    /** The cell's paragraphs and nested tables. */
    public final List<CellContentPiece> shapes;
    private final org.apache.poi.hwpf.usermodel.TableCell cell;

    public TableCell(org.apache.poi.hwpf.usermodel.TableCell cell, boolean nextMerged, List<CellContentPiece> shapes) {
        this.cell = cell;
        this.cellProps = new CellProperties(cell.getDescriptor(), nextMerged);
        this.shapes = shapes;
    }

    public float getWidth() {
        return cell.getWidth();
    }

    public float getRight() {
        return cell.getLeftEdge() + cell.getWidth();
    }

    /** The cell's own border on each side; null where it sets none and the table's applies. */
    public TableBorder getLeftBorder() {
        return border(cell.getBrcLeft());
    }

    public TableBorder getRightBorder() {
        return border(cell.getBrcRight());
    }

    public TableBorder getTopBorder() {
        return border(cell.getBrcTop());
    }

    public TableBorder getBottomBorder() {
        return border(cell.getBrcBottom());
    }

    private static TableBorder border(BorderCode code) {
        return code == null || code.isEmpty() ? null : new TableBorder(code);
    }

    public String getVerticalAlign() {
        TableCellDescriptor tc = cell.getDescriptor();
        return tc.getVertAlign() == 1 ? "center" : tc.getVertAlign() == 2 ? "bottom" : "top";
    }
}
