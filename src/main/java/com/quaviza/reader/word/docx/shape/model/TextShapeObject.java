package com.quaviza.reader.word.docx.shape.model;

import org.apache.poi.hwpf.c.InlinePicture;
import org.apache.poi.hwpf.usermodel.CharacterRun;

/**
 * An inline picture of a .doc (a PICF in the data stream), in its line.
 */
public class TextShapeObject {
    public final InlinePicture picture;
    /** A file the picture is read from instead of its data; null to use the data. */
    public final String imagePath;
    /** The picture is written to the image cache, which the renderer then draws from. */
    public final boolean needsWrite;
    /** Its goal size in points. */
    public final float width;
    public final float height;
    public final CharacterRun properties;

    public TextShapeObject(InlinePicture picture, CharacterRun properties) {
        this.picture = picture;
        this.imagePath = null;
        this.needsWrite = true;
        this.width = picture.getGoalWidth() / 20f;
        this.height = picture.getGoalHeight() / 20f;
        this.properties = properties;
    }
}
