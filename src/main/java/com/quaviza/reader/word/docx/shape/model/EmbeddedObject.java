package com.quaviza.reader.word.docx.shape.model;

import org.apache.poi.hwpf.model.Shape.EscherShape;
import org.apache.poi.hwpf.usermodel.CharacterRun;
import org.apache.poi.hwpf.usermodel.PictureType;

/**
 * A drawn shape of a .doc that shows a picture (its blip): the picture's bytes and type, the
 * name it is cached under and its size in points.
 */
public class EmbeddedObject {
    public final EscherShape shape;
    public final byte[] data;
    public final PictureType pictureInfo;
    /** A file the picture is read from instead of data; null to use data. */
    public final String imagePath;
    /** The name the picture is written to the image cache under. */
    public final String imageType;
    public final float width;
    public final float height;
    public final CharacterRun properties;

    public EmbeddedObject(EscherShape shape, byte[] data, CharacterRun properties) {
        this.shape = shape;
        this.data = data;
        this.pictureInfo = PictureType.findMatchingType(data);
        this.imagePath = null;
        this.imageType = shape.getPictureFileName(this.pictureInfo);
        this.width = shape.getWidth();
        this.height = shape.getHeight();
        this.properties = properties;
    }
}
