package com.quaviza.graphics;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Shader;

/**
 * Paints for pattern shadings and pattern fills: a small tile in the foreground and background
 * colours, repeated by a BitmapShader. Patterns are numbered as patternIndex gives them:
 * "pctNN" is NN/5 rounded (pct5 is 1, pct50 is 10, pct95 is 19), so from 10 on the foreground
 * covers half the tile or more; the hatches and grids follow from 20.
 */
public final class PaintFactory {

	private static final int TILE = 8;

	// ordered dither: a pixel takes the foreground when its rank is below the density's share of 64
	private static final int[] BAYER = {
		0, 32, 8, 40, 2, 34, 10, 42,
		48, 16, 56, 24, 50, 18, 58, 26,
		12, 44, 4, 36, 14, 46, 6, 38,
		60, 28, 52, 20, 62, 30, 54, 22,
		3, 35, 11, 43, 1, 33, 9, 41,
		51, 19, 59, 27, 49, 17, 57, 25,
		15, 47, 7, 39, 13, 45, 5, 37,
		63, 31, 55, 23, 61, 29, 53, 21 };

	// Hatches from index 20: the DrawingML name, the w:shd name, which lines (1 horizontal,
	// 2 vertical, 4 down diagonal, 8 up diagonal, 16 checks), line period and thickness in pixels
	// (for checks, the thickness is the square's side).
	private static final String[][] HATCH_NAMES = {
		{ "horz", "horzStripe" }, { "vert", "vertStripe" }, { "dnDiag", "reverseDiagStripe" },
		{ "upDiag", "diagStripe" }, { "cross", "horzCross" }, { "diagCross", "diagCross" },
		{ "ltHorz", "thinHorzStripe" }, { "ltVert", "thinVertStripe" }, { "ltDnDiag", "thinReverseDiagStripe" },
		{ "ltUpDiag", "thinDiagStripe" }, { "smGrid", "thinHorzCross" }, { "openDmnd", "thinDiagCross" },
		{ "dkHorz", null }, { "dkVert", null }, { "dkDnDiag", null }, { "dkUpDiag", null },
		{ "smCheck", null }, { "lgCheck", null }, { "lgGrid", null }, { "wdDnDiag", null },
		{ "wdUpDiag", null }, { "narHorz", null }, { "narVert", null } };
	private static final int[][] HATCHES = {
		{ 1, 8, 3 }, { 2, 8, 3 }, { 4, 8, 3 }, { 8, 8, 3 }, { 3, 8, 2 }, { 12, 8, 2 },
		{ 1, 4, 1 }, { 2, 4, 1 }, { 4, 4, 1 }, { 8, 4, 1 }, { 3, 4, 1 }, { 12, 8, 1 },
		{ 1, 4, 2 }, { 2, 4, 2 }, { 4, 4, 2 }, { 8, 4, 2 },
		{ 16, 4, 2 }, { 16, 8, 4 }, { 3, 8, 1 }, { 4, 8, 4 },
		{ 8, 8, 4 }, { 1, 2, 1 }, { 2, 2, 1 } };

	private PaintFactory() {
	}

	/**
	 * The pattern number of a w:shd or DrawingML pattern name; -1 when there is none to draw
	 * ("clear", "solid", "nil", unknown names).
	 */
	public static int patternIndex(String name) {
		if (name == null)
			return -1;
		if (name.startsWith("pct")) {
			try {
				return Math.round(Integer.parseInt(name.substring(3)) / 5f);
			} catch (NumberFormatException e) {
				return -1;
			}
		}
		for (int i = 0; i < HATCH_NAMES.length; i++) {
			if (name.equals(HATCH_NAMES[i][0]) || name.equals(HATCH_NAMES[i][1]))
				return 20 + i;
		}
		return -1;
	}

	/**
	 * The share of the tile the foreground covers, 0..1: pct25 gives 0.25, pct12 gives 0.125. 0
	 * for names without a pattern.
	 */
	public static float patternDensity(String name) {
		if (name != null && name.startsWith("pct")) {
			try {
				int pct = Integer.parseInt(name.substring(3));
				// pct12, pct37, pct62 and pct87 stand for the eighths 12.5, 37.5, 62.5 and 87.5
				return (pct % 25 == 12 ? pct + 0.5f : pct) / 100f;
			} catch (NumberFormatException e) {
				return 0;
			}
		}
		boolean[] mask = mask(patternIndex(name));
		if (mask == null)
			return 0;
		int n = 0;
		for (boolean b : mask) {
			if (b)
				n++;
		}
		return n / (float) mask.length;
	}

	/**
	 * A pattern paint at one tile pixel per unit; a null background leaves the gaps transparent.
	 * Null for a type without a pattern.
	 */
	public static Paint createPatternPaint(int type, Integer background, int foreground) {
		return createPaint(type, background != null ? background : Color.TRANSPARENT, foreground, 1f);
	}

	/**
	 * A pattern paint whose tile is scaled to the display density of context, so the pattern keeps
	 * its size on screen. Null for a type without a pattern.
	 */
	public static Paint create(int type, int background, int foreground, Context context) {
		float scale = 1f;
		if (context != null && context.getResources() != null)
			scale = Math.max(1f, context.getResources().getDisplayMetrics().density);
		return createPaint(type, background, foreground, scale);
	}

	private static Paint createPaint(int type, int background, int foreground, float scale) {
		boolean[] mask = mask(type);
		if (mask == null)
			return null;
		int[] pixels = new int[TILE * TILE];
		for (int i = 0; i < pixels.length; i++) {
			pixels[i] = mask[i] ? foreground : background;
		}
		Bitmap tile = Bitmap.createBitmap(pixels, TILE, TILE, Bitmap.Config.ARGB_8888);
		int size = Math.round(TILE * scale);
		if (size != TILE)
			tile = Bitmap.createScaledBitmap(tile, size, size, false);
		Paint paint = new Paint();
		paint.setStyle(Paint.Style.FILL);
		paint.setShader(new BitmapShader(tile, Shader.TileMode.REPEAT, Shader.TileMode.REPEAT));
		return paint;
	}

	// true where the tile shows the foreground; null for types without a pattern
	private static boolean[] mask(int type) {
		boolean[] mask = new boolean[TILE * TILE];
		if (type >= 1 && type < 20) {
			int level = Math.round(64 * type * 5 / 100f);
			for (int i = 0; i < mask.length; i++) {
				mask[i] = BAYER[i] < level;
			}
			return mask;
		}
		if (type < 20 || type >= 20 + HATCHES.length)
			return null;
		int lines = HATCHES[type - 20][0];
		int period = HATCHES[type - 20][1];
		int thick = HATCHES[type - 20][2];
		for (int y = 0; y < TILE; y++) {
			for (int x = 0; x < TILE; x++) {
				boolean on = false;
				if ((lines & 1) != 0 && y % period < thick)
					on = true;
				if ((lines & 2) != 0 && x % period < thick)
					on = true;
				if ((lines & 4) != 0 && (x - y + TILE) % period < thick)
					on = true;
				if ((lines & 8) != 0 && (x + y) % period < thick)
					on = true;
				if ((lines & 16) != 0 && ((x / thick) + (y / thick)) % 2 == 0)
					on = true;
				mask[y * TILE + x] = on;
			}
		}
		return mask;
	}
}
