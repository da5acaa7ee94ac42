package com.quaviza.style;

import android.graphics.Paint;

/**
 * Line pitch from a text height and the paragraph's spacing rule.
 */
public final class LayoutMath {

	private LayoutMath() {
	}

	/**
	 * ratio times the height plus base, kept at least minLeading and at most maxLeading when those
	 * are above 0. Height 20, ratio 1.5 and base 2 give 32. metrics, when given, replaces the
	 * height by its font spacing.
	 */
	public static float measure(float height, Paint metrics, float minLeading, float ratio, float base, float maxLeading) {
		if (metrics != null)
			height = metrics.getFontSpacing();
		float pitch = height * ratio + base;
		if (minLeading > 0)
			pitch = Math.max(pitch, minLeading);
		if (maxLeading > 0)
			pitch = Math.min(pitch, maxLeading);
		return pitch;
	}
}
