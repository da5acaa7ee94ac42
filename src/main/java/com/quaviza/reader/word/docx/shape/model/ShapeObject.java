package com.quaviza.reader.word.docx.shape.model;

import org.apache.poi.hwpf.model.Shape.EscherShape;
import org.apache.poi.hwpf.usermodel.CharacterRun;

/**
 * A drawn shape of a .doc (its FSPA's Escher shape) at its anchor in a paragraph.
 */
public class ShapeObject {
    public final EscherShape shape;
    /** The run holding the shape's anchor. */
    public final CharacterRun properties;

    public ShapeObject(EscherShape shape, CharacterRun properties) {
        this.shape = shape;
        this.properties = properties;
    }
}
