package com.quaviza.error;

import android.graphics.Color;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Colour and text helpers shared by the line layout.
 */
public final class ColorUtils {

	private ColorUtils() {
	}

	/**
	 * True when index holds the high half of a surrogate pair, so the character takes two chars
	 * and is measured and drawn as one.
	 */
	public static boolean isDoubleWide(String text, int index) {
		return text != null && index >= 0 && index + 1 < text.length()
				&& Character.isHighSurrogate(text.charAt(index))
				&& Character.isLowSurrogate(text.charAt(index + 1));
	}

	public static boolean isHighSurrogate(char c) {
		return Character.isHighSurrogate(c);
	}

	/**
	 * Every match of regex in text, in order. No match gives an empty list.
	 */
	public static List<String> findAll(String text, String regex) {
		List<String> result = new ArrayList<String>();
		Matcher m = Pattern.compile(regex).matcher(text);
		while (m.find()) {
			result.add(m.group());
		}
		return result;
	}

	/**
	 * The scale of a laid-out size against its nominal size: 18 over 12 gives 1.5. A zero nominal
	 * size gives 1.
	 */
	public static float sizeScale(float layoutSize, float fontSize) {
		return fontSize != 0 ? layoutSize / fontSize : 1f;
	}

	/**
	 * Darkens a shading colour by a shade of 0..255, where 255 keeps it: 0xFF8040 at 128 gives
	 * 0x804020. A null colour stays null and a null shade keeps the colour. Alpha is kept.
	 */
	public static Integer applyShade(Integer color, Integer shade) {
		if (color == null || shade == null)
			return color;
		float f = Math.max(0, Math.min(255, shade)) / 255f;
		return Color.argb(Color.alpha(color), Math.round(Color.red(color) * f),
				Math.round(Color.green(color) * f), Math.round(Color.blue(color) * f));
	}

	/**
	 * Black for a light colour, white for a dark one, so text stays readable on it.
	 */
	public static int contrastColor(int color) {
		float luma = 0.299f * Color.red(color) + 0.587f * Color.green(color) + 0.114f * Color.blue(color);
		return luma < 128 ? Color.WHITE : Color.BLACK;
	}

	/**
	 * Mixes foreground into background by density 0..1, the share of the foreground: black into
	 * white at 0.25 gives 0xFFBFBFBF. A null background counts as white.
	 */
	public static int blend(int foreground, Integer background, float density) {
		int bg = background != null ? background : Color.WHITE;
		float d = Math.max(0f, Math.min(1f, density));
		return Color.argb(Math.round(Color.alpha(foreground) * d + Color.alpha(bg) * (1 - d)),
				Math.round(Color.red(foreground) * d + Color.red(bg) * (1 - d)),
				Math.round(Color.green(foreground) * d + Color.green(bg) * (1 - d)),
				Math.round(Color.blue(foreground) * d + Color.blue(bg) * (1 - d)));
	}
}
