package com.quaviza.reader.word.doc.hwpf.model;

import java.util.ArrayList;
import java.util.List;

/**
 * A .doc table as the table builder takes it: its rows, and the column boundaries (twips) the
 * builder gathers from the rows' cell edges.
 */
public class TableModel {
    public final List<Float> boundaries = new ArrayList<>();
    /** The rows whose edges are in boundaries. */
    public int processedRows = 0;
    private final List<TableRow> rows;

    public TableModel(List<TableRow> rows) {
        this.rows = rows;
    }

    public List<TableRow> getRows() {
        return rows;
    }

    public boolean isEmpty() {
        return rows.isEmpty();
    }

    /** The leftmost cell edge of the rows. */
    public float getLeft() {
        float left = Float.MAX_VALUE;
        for (TableRow row : rows) {
            if (!row.cells.isEmpty()) {
                left = Math.min(left, row.cells.get(0).getRight() - row.cells.get(0).getWidth());
            }
        }
        return left == Float.MAX_VALUE ? 0 : left;
    }

    /** The rightmost cell edge of the rows. */
    public float getRight() {
        float right = getLeft();
        for (TableRow row : rows) {
            for (TableCell cell : row.cells) {
                right = Math.max(right, cell.getRight());
            }
        }
        return right;
    }
}
