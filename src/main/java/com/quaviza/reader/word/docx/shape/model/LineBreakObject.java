package com.quaviza.reader.word.docx.shape.model;

import org.apache.poi.hwpf.usermodel.CharacterRun;

/**
 * A break in a .doc paragraph's text: a line break (0x0B), or a column break (0x0E), which a
 * page of one column shows as a space.
 */
public class LineBreakObject {
    public final boolean isLineBreak;
    public final CharacterRun properties;

    public LineBreakObject(boolean isLineBreak, CharacterRun properties) {
        this.isLineBreak = isLineBreak;
        this.properties = properties;
    }
}
