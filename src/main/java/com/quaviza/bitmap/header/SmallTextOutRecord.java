/*
 * Reads a compact text-output record: origin, character count, flags, level, two discarded floats,
 * optional bounds, and then the text. The count is validated before any text bytes are read.
 */
package com.quaviza.bitmap.header;

import com.quaviza.draw.TextRun;
import com.quaviza.font.codec.BinaryReader;
import com.quaviza.font.codec.FontCharsets;

import java.io.IOException;

public class SmallTextOutRecord extends TextRun {

	public SmallTextOutRecord(BinaryReader ar) throws IOException {
		x = ar.readInt32();
		y = ar.readInt32();
		int dataLength = ar.readInt32();
		// The limit keeps dataLength * 2 within int range for two-byte text.
		if (dataLength < 0 || dataLength > Integer.MAX_VALUE / 2) {
			throw new IOException("Invalid text length: " + dataLength);
		}
		flags = ar.readInt32();
		decodeFlags();
		level = ar.readInt32();
		ar.readFloat();
		ar.readFloat();
		// bounds follow unless flag 0x100 is set
		if ((flags & 0x100) == 0) {
			bounds = ar.readRect();
		}
		// flag 0x200: one byte per character, otherwise two
		if ((flags & 0x200) > 0)
			text = FontCharsets.decodeText(ar.readBytes(dataLength), 1024);
		else
			text = FontCharsets.decodeText(ar.readBytes(dataLength * 2), 1025);
	}

}
