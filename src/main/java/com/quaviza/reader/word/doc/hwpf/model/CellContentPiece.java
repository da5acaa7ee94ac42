package com.quaviza.reader.word.doc.hwpf.model;

import com.SyneDor.layout.ElementGroup;
import com.SyneDor.layout.FloatingObject;

/**
 * A piece of a table cell's content, built into the cell's block when its table is: a paragraph
 * or a nested table, by the index of its (first) paragraph in the document's range.
 */
public class CellContentPiece {
    public static final int PARAGRAPH = 0;
    public static final int TABLE = 1;

    /** Builds a cell's content piece. */
    public interface Source {
        ElementGroup build(int kind, int paragraphIndex, FloatingObject cell);
    }

    public final int kind;
    public final int paragraphIndex;
    public final Source source;
    /** The cell's colour (TableBuilder sets it from the cell's BorderSpec). */
    public int lineColor = 0;

    public CellContentPiece(int kind, int paragraphIndex, Source source) {
        this.kind = kind;
        this.paragraphIndex = paragraphIndex;
        this.source = source;
    }
}
