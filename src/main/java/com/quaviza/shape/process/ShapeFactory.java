package com.quaviza.shape.process;

import com.SyneDor.Document;
import com.SyneDor.layout.BorderSpec;
import com.SyneDor.layout.ElementGroup;
import com.SyneDor.layout.FloatingObject;
import com.quaviza.error.AppContext;
import com.quaviza.reader.word.doc.hwpf.model.CellContentPiece;

/**
 * Builds the blocks of a .doc table cell and reads its colours.
 */
public class ShapeFactory {

    /** The block of a piece of a cell's content: a paragraph or a nested table; null for neither. */
    public static ElementGroup createGroup(AppContext context, int kind, int paragraphIndex, CellContentPiece spec,
            FloatingObject cell, Document document) {
        if (spec == null || spec.source == null) {
            return null;
        }
        return spec.source.build(kind, paragraphIndex, cell);
    }

    /** A COLORREF as the border spec's hex colour; an automatic one (high byte set) leaves it. */
    public static void applyProperties(BorderSpec spec, int colorref) {
        if ((colorref & 0xFF000000) == 0) {
            spec.hexColor = String.format("%02X%02X%02X", colorref & 0xFF, (colorref >> 8) & 0xFF, (colorref >> 16) & 0xFF);
        }
    }
}
