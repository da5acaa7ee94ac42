/*
 * Reads an extended text-output record from a BinaryReader into the inherited TextRun fields.
 * Fixed fields are read in stream order while headerSize tallies their bytes, so the gap before
 * the text can be skipped. The text is then decoded at one or two bytes per character, any padding
 * up to glyphDataSize is skipped, and per-character int values follow.
 */
package com.quaviza.bitmap.header;

import com.quaviza.draw.TextRun;
import com.quaviza.font.codec.BinaryReader;
import com.quaviza.font.codec.FontCharsets;

import java.io.IOException;

public class ExtTextOutRecord extends TextRun {

    public ExtTextOutRecord(BinaryReader ar, int headerSize, boolean isSingleByte) throws IOException {
        ar.readRect(); // bounds
        level = ar.readInt32();
        ar.readFloat();
        ar.readFloat();
        x = ar.readInt32();
        y = ar.readInt32();

        int textChars = ar.readInt32();
        // Capping the count at Integer.MAX_VALUE / 8 keeps textChars * 2 within int range.
        if (textChars < 0 || textChars > Integer.MAX_VALUE / 8) {
            throw new IOException("Invalid character count: " + textChars);
        }
        int dataSize = ar.readInt32();
        flags = ar.readInt32();
        decodeFlags();

        // The 48 bytes are the 16-byte rect plus the eight 4-byte values read above.
        headerSize += 12 * 4;
        // bounds follow unless flag 0x100 is set
        if ((flags & 0x100) == 0) {
            bounds = ar.readRect();
            headerSize += 16;
        }
        int glyphDataSize = ar.readInt32();
        headerSize += 4;

        ar.readBytes(checkLength((long) dataSize - headerSize)); //header

        if (isSingleByte) {
            text = FontCharsets.decodeText(ar.readBytes(textChars), 1024);
            // dataSize now marks the end of the text. For example, 80 plus 10 two-byte characters
            // gives 100.
            dataSize += textChars;
        }
        else {
            text = FontCharsets.decodeText(ar.readBytes(textChars * 2), 1025);
            dataSize += textChars * 2;
        }

        ar.readBytes(checkLength((long) glyphDataSize - dataSize));
        // Vertical runs interleave an x and a y value for each character, while other runs store
        // only x values.
        if (!vertical) {
            kerningX = new int[textChars];
            for (int i = 0; i < textChars; i++) {
                kerningX[i] = ar.readInt32();
            }
        }
        else {
            kerningX = new int[textChars];
            kerningY = new int[textChars];
            for (int i = 0; i < textChars; i++) {
                kerningX[i] = ar.readInt32();
                kerningY[i] = ar.readInt32();
            }
        }
    }

    /**
     * Takes a long so that subtracting two ints cannot wrap before the range check.
     */
    private static int checkLength(long length) throws IOException {
        if (length < 0 || length > Integer.MAX_VALUE) {
            throw new IOException("Invalid data length: " + length);
        }
        return (int) length;
    }

}
