package org.apache.poi.hwpf.c;

import org.apache.poi.ddf.EscherContainerRecord;
import org.apache.poi.hwpf.HWPFDocument;
import org.apache.poi.hwpf.model.Shape.EscherShape;
import org.apache.poi.hwpf.usermodel.Picture;

/**
 * An inline picture: POI's Picture gives its data, name, goal size and scaling; its shape (the
 * spContainer stored after the PICF) gives crops, blip flags, rotation and flips.
 */
public class InlinePicture extends EscherShape {

    private final Picture picture;

    public InlinePicture(Picture picture, EscherContainerRecord shape, HWPFDocument document) {
        super(null, shape, null, document);
        this.picture = picture;
    }

    public byte[] getContent() {
        return picture.getContent();
    }

    public String getFileName() {
        return picture.suggestFullFileName();
    }

    /** Goal width in twips. */
    public int getGoalWidth() {
        return picture.getDxaGoal();
    }

    /** Goal height in twips. */
    public int getGoalHeight() {
        return picture.getDyaGoal();
    }

    /** Horizontal scale in thousandths. */
    public int getHorizontalScale() {
        return picture.getHorizontalScalingFactor();
    }

    /** Vertical scale in thousandths. */
    public int getVerticalScale() {
        return picture.getVerticalScalingFactor();
    }

    /** The blip boolean properties (0x013F): each flag's use bit sits 16 bits above it. */
    public int getBlipFlags() {
        return intProperty((short) 0x013F, 0);
    }

    /** Crop from the left, a 16.16 fraction of the picture. */
    public int getCropLeft() {
        return intProperty((short) 0x0102, 0);
    }

    /** Crop from the right. */
    public int getCropRight() {
        return intProperty((short) 0x0103, 0);
    }

    /** Crop from the bottom. */
    public int getCropBottom() {
        return intProperty((short) 0x0101, 0);
    }

    /** Crop from the top. */
    public int getCropTop() {
        return intProperty((short) 0x0100, 0);
    }
}
