/*
 * Describes a font built from record values. The constructor decodes the face name from bytes,
 * derives a style index from that name and a charset, and loads the Typeface from the assets.
 * Graphic.applyTo later replaces width and height with device units through setSize and may
 * rewrite the orientation. equals and hashCode cover every field except typeface and ratio, so two
 * fonts built from the same values compare equal whatever Typeface each one holds.
 */
package com.quaviza.draw.style;

import android.content.res.AssetManager;
import android.graphics.Typeface;

import com.quaviza.draw.SpanElement;
import com.quaviza.font.codec.FontCharsets;

public class TextFont implements SpanElement {
	private float height;
	private float width;
	private int spacing;
	private int orientation;
	private int weight;
	private boolean italic;
	private boolean underline;
	private boolean strikeout;
	private int charset;
	private int flags;
	private int quality;
	private int encoding;
	private int styleIndex;
	private String fontName;
	private double ratio = 1.0;
	private Typeface typeface;

	/**
	 * Spacing and orientation are stored divided by 10 with truncation, so 900 becomes 90. The
	 * charset field takes the encoding argument and the encoding field takes typefaceMask, while
	 * the charset argument only feeds adjustCharset. fontName is decoded first because both the
	 * style index and the typeface lookup need it.
	 */
	public TextFont(int height, int width, int spacing, int orientation,
			int weight, boolean italic, boolean underline, boolean strikeout,
			int charset, int flags, int encoding, int quality,
			int typefaceMask, byte[] fcData, int fcCharset, AssetManager assets) {
		this.height = height;
		this.width = width;
		this.spacing = spacing / 10;
		this.orientation = orientation / 10;
		this.weight = weight;
		this.italic = italic;
		this.underline = underline;
		this.strikeout = strikeout;
		this.flags = flags;
		this.charset = encoding;
		this.quality = quality;
		this.encoding = typefaceMask;
		this.fontName = FontCharsets.decodeText(fcData, fcCharset);
		this.styleIndex = FontCharsets.adjustCharset(fontName, charset);
		this.typeface = FontCharsets.loadTypeface(assets, fontName, styleIndex);
	}

	public float getHeight() {
		return height;
	}

	public float getWidth() {
		return width;
	}

	public int getSpacing() {
		return spacing;
	}

	public int getOrientation() {
		return orientation;
	}

	public boolean isItalic() {
		return italic;
	}

	public boolean isUnderline() {
		return underline;
	}

	public boolean isStrikeout() {
		return strikeout;
	}

	public int getStyleIndex() {
		return styleIndex;
	}

	public void setOrientation(int val) {
		this.orientation = val;
	}

	/**
	 * Returns the same value as getHeight.
	 */
	public float getLineHeight() {
		return height;
	}

	public Typeface getTypeface() {
		return typeface;
	}

	/**
	 * Graphic.applyTo calls this with the font size converted by toOffset, with the height already
	 * made positive.
	 */
	public void setSize(float width, float height) {
		this.width = width;
		this.height = height;
	}

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + styleIndex;
		result = prime * result + charset;
		result = prime * result + spacing;
		result = prime * result + ((fontName == null) ? 0 : fontName.hashCode());
		// The float is added to result*31 in float arithmetic and then truncated to int, so
		// heights 12.0 and 12.4 hash alike while equals still tells them apart.
		result = (int) (result * prime + height);
		result = prime * result + (italic ? 1231 : 1237);
		result = prime * result + orientation;
		result = prime * result + flags;
		result = prime * result + encoding;
		result = prime * result + quality;
		result = prime * result + (strikeout ? 1231 : 1237);
		result = prime * result + (underline ? 1231 : 1237);
		result = prime * result + weight;
		result = (int) (result * prime + width);
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		TextFont form = (TextFont) obj;
		if (styleIndex != form.styleIndex) {
			return false;
		}
		if (charset != form.charset) {
			return false;
		}
		if (spacing != form.spacing) {
			return false;
		}
		if (fontName == null) {
			if (form.fontName != null)
				return false;
		} else if (!fontName.equals(form.fontName))
			return false;
		// Heights and widths are compared as exact floats, so any rescaling through setSize that
		// differs even slightly makes two fonts unequal.
		if (height != form.height) {
			return false;
		}
		if (italic != form.italic) {
			return false;
		}
		if (orientation != form.orientation) {
			return false;
		}
		if (flags != form.flags)
			return false;
		if (encoding != form.encoding)
			return false;
		if (quality != form.quality)
			return false;
		if (strikeout != form.strikeout)
			return false;
		if (underline != form.underline) {
			return false;
		}
		if (weight != form.weight)
			return false;
		if (width != form.width) {
			return false;
		}
		return true;
	}
}
