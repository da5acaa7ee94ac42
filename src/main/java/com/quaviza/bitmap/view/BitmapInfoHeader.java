package com.quaviza.bitmap.view;

import com.quaviza.font.codec.BinaryReader;

import java.io.IOException;

/**
 * The 40-byte BITMAPINFOHEADER that starts a device-independent bitmap.
 */
public class BitmapInfoHeader {

    private int size;
    private int width;
    private int height;
    private int planes;
    private int bitCount;
    private int compression;
    private int sizeImage;
    private int xPelsPerMeter;
    private int yPelsPerMeter;
    private int clrUsed;
    private int clrImportant;

    public BitmapInfoHeader(BinaryReader reader) throws IOException {
        size = reader.readInt32();
        width = reader.readInt32();
        height = reader.readInt32();
        planes = reader.readUnsignedShort();
        bitCount = reader.readUnsignedShort();
        compression = reader.readInt32();
        sizeImage = reader.readInt32();
        xPelsPerMeter = reader.readInt32();
        yPelsPerMeter = reader.readInt32();
        clrUsed = reader.readInt32();
        clrImportant = reader.readInt32();
    }

    /**
     * Bytes from the start of the header to the pixels: the header, three masks for bitfields
     * (compression 3) and the colour table (clrUsed entries, or 2^bitCount when that is 0 and
     * bitCount is at most 8).
     */
    public int getBitsOffset() {
        int colors = clrUsed;
        if (colors == 0 && bitCount <= 8) {
            colors = 1 << bitCount;
        }
        int masks = (compression == 3 && size == 40) ? 12 : 0;
        return size + masks + colors * 4;
    }

    @Override
    public String toString() {
        return "  BitmapInfoHeader size: " + size + " width: " + width + " height: " + height
                + " planes: " + planes + " bitCount: " + bitCount + " compression: " + compression
                + " sizeImage: " + sizeImage + " xPelsPerMeter: " + xPelsPerMeter
                + " yPelsPerMeter: " + yPelsPerMeter + " clrUsed: " + clrUsed
                + " clrImportant: " + clrImportant;
    }
}
