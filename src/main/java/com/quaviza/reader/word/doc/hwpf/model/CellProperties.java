package com.quaviza.reader.word.doc.hwpf.model;

import org.apache.poi.hwpf.c.CellBorders;
import org.apache.poi.hwpf.usermodel.ShadingDescriptor;
import org.apache.poi.hwpf.usermodel.TableCellDescriptor;

/**
 * A cell's descriptor (TC) as the table builder reads it.
 */
public class CellProperties {
    private final TableCellDescriptor tc;
    private final boolean nextMerged;

    /** nextMerged: the cell after this one in the row is merged into it. */
    public CellProperties(TableCellDescriptor tc, boolean nextMerged) {
        this.tc = tc;
        this.nextMerged = nextMerged;
    }

    /** The cell starts a horizontal merge (fFirstMerged). */
    public boolean isSpanStart() {
        return tc.isFFirstMerged();
    }

    /** No cell after this one is merged into its merge. */
    public boolean isSpanEnd() {
        return !nextMerged;
    }

    /** The cell's shading colour, a COLORREF; automatic (high byte set) when it has none. */
    public int getFlags() {
        ShadingDescriptor shd = tc.getShd();
        return shd == null || shd.isEmpty() ? 0xFF000000 : shd.getCvBack().getValue();
    }

    public CellBorders getBorderSpec() {
        return new CellBorders(tc);
    }
}
