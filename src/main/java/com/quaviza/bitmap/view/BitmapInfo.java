/*
 * Reads a bitmap info header from the given BinaryReader as soon as it is constructed, and exposes
 * it only through an indented text dump.
 */
package com.quaviza.bitmap.view;

import com.quaviza.font.codec.BinaryReader;

import java.io.IOException;

public class BitmapInfo {

    private BitmapInfoHeader info;
    
    public BitmapInfo(BinaryReader reader) throws IOException {
        info = new BitmapInfoHeader(reader);
    }

    @Override
    public String toString() {
        return "  BitmapInfo \n " + info.toString();
    }
}
