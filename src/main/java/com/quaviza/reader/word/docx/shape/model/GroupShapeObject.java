package com.quaviza.reader.word.docx.shape.model;

import org.apache.poi.hwpf.model.Shape.EscherGroupShape;
import org.apache.poi.hwpf.usermodel.CharacterRun;

/**
 * A group of drawn shapes of a .doc at its anchor in a paragraph.
 */
public class GroupShapeObject {
    public final EscherGroupShape group;
    /** The run holding the group's anchor. */
    public final CharacterRun properties;

    public GroupShapeObject(EscherGroupShape group, CharacterRun properties) {
        this.group = group;
        this.properties = properties;
    }
}
