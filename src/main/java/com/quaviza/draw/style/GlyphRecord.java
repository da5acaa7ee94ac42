/*
 * Parses one text record from the reader into the inherited TextRun fields: position, flags, an
 * optional bounding rectangle, the character bytes decoded with the given charset, and optional
 * per-character spacing. The len argument counts 16-bit words and shrinks as each part is
 * consumed. Whatever remains decides how many spacing values follow.
 */
package com.quaviza.draw.style;

import android.graphics.Rect;

import com.quaviza.draw.TextRun;
import com.quaviza.font.codec.BinaryReader;
import com.quaviza.font.codec.FontCharsets;

import java.io.IOException;

public class GlyphRecord extends TextRun {

	public GlyphRecord(BinaryReader rd, int len, int charset) throws IOException {
		y = rd.readInt16();
		x = rd.readInt16();
		int count = rd.readInt16();
		flags = rd.readUnsignedShort();
		// The four 16-bit values just read use four words of len, and the four rectangle edges
		// below use four more.
		len -= 4;
		decodeFlags();
		// a bounding rectangle follows
		boolean hasBounds = (flags & 6) > 0;
		if (hasBounds) {
			bounds = new Rect();
			bounds.left = rd.readInt16();
			bounds.top = rd.readInt16();
			bounds.right = rd.readInt16();
			bounds.bottom = rd.readInt16();
			len -= 4;
		}

		// Example: len 12 with bounds leaves 4 here. A count of 3 needs (3+1)/2 = 2 words for its
		// bytes plus one pad byte, which leaves 2 words for spacing.
		if (count < 0 || (count + 1) / 2 > len) {
			throw new IOException("Invalid glyph count: " + count);
		}
		byte[] lbData = rd.readBytes(count);
		if (count % 2 == 1) {
			rd.readUnsignedByte();
		}
		len -= (count + 1) / 2;
		text = FontCharsets.decodeText(lbData, charset);

		if (len > 0) {
			if (vertical) {
				// In vertical mode each entry is a dx/dy pair, so the word count halves.
				len /= 2;
			}
			// Values beyond count are still read and dropped, so the reader stops at the end of
			// the record.
			int entries = Math.min(len, count);
			if (!vertical) {
				kerningX = new int[entries];
				for (int i = 0; i < len; i++) {
					int dx = rd.readInt16();
					if (i < entries) {
						kerningX[i] = dx;
					}
				}
			} else {
				kerningX = new int[entries];
				kerningY = new int[entries];
				for (int i = 0; i < len; i++) {
					int dx = rd.readInt16();
					int dy = rd.readInt16();
					if (i < entries) {
						kerningX[i] = dx;
						kerningY[i] = dy;
					}
				}
			}
			// When the charset joins two bytes into one character, the per-byte widths outnumber
			// the characters and are merged by lead byte.
			if (kerningX != null && kerningX.length > 0
					&& kerningX.length != text.length()) {
				kerningX = FontCharsets.mergeLeadByteWidths(lbData,
						kerningX, charset);
			}
			if (kerningY != null && kerningY.length > 0 && kerningY.length != text.length()) {
				kerningY = FontCharsets.mergeLeadByteWidths(lbData, kerningY, charset);
			}
		}
	}
}
