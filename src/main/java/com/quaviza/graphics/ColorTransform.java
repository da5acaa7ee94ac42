/*
 * Holds one ARGB color and applies chained adjustments, moving the channels between three forms as
 * each operation needs: RGB in the 0..255 range, gamma-expanded linear RGB scaled to 0..100000,
 * and HSL. mode records which form the channel fields currently hold. toLinear, toHsl and toRgb
 * convert in place and do nothing when the color is already in the target form. Brightness and
 * screen work in linear space, the lightness, saturation and hue methods work in HSL, and getColor
 * converts back to RGB before packing. Alpha is never converted and is clamped only in
 * multiplyAlpha.
 */
package com.quaviza.graphics;

import android.graphics.Color;

public class ColorTransform {
	/**
	 * toLinear raises normalized channels to GAMMA, and toRgb undoes this with INVERSE_GAMMA.
	 */
	private static double GAMMA = 2.3f;
	private static double INVERSE_GAMMA = 1.0/GAMMA;
	
	private double alpha = -1, red = -1, green = -1, blue = -1;// 0~255 in rgb24 mode, 0~100000 in linear mode
	private double[] hsl = new double[] {0, 0, 0};// hue in degrees, saturation and lightness as percentage
	private int mode;// 0 for rgb24, 1 for linear rgb, 2 for hsl

	public ColorTransform(int color) {
		mode = 0;
		alpha = Color.alpha(color);
		red = Color.red(color);
		green = Color.green(color);
		blue = Color.blue(color);
	}

	public ColorTransform(int hue, int saturation, int lightness) {
		mode = 2;
		alpha = 255;
		hsl[0] = hue / 100000.0;
		hsl[1] = saturation / 1000.0;
		hsl[2] = lightness / 1000.0;
	}

	void toHsl() {
		if (mode == 0) {
			mode = 2;
			// normalize
			double r = red / 255;
			double g = green / 255;
			double b = blue / 255;

			double h = 0, s = 0, l = 0;
			double min = Math.min(r, Math.min(g, b));
			double max = Math.max(r, Math.max(g, b));

			// Example: pure red (255,0,0) gives max equal to r, h = (0 + 360) % 360 = 0, l = 0.5
			// and s = 1/1 = 1, which is stored as {0, 100, 50}.
			if (max == min)
				h = 0;
			else if (max == r)
				h = (60 * (g - b) / (max - min) + 360) % 360;
			else if (max == g)
				h = 60 * (b - r) / (max - min) + 120;
			else if (max == b)
				h = 60 * (r - g) / (max - min) + 240;

			l = (max + min) / 2;

			if (max == min)
				s = 0;
			else if (l <= 0.5)
				s = (max - min) / (max + min);
			else
				s = (max - min) / (2 - max - min);

			hsl[0] = h;
			hsl[1] = s * 100;
			hsl[2] = l * 100;

		} else if (1 == mode) {
			// Linear channels go back through RGB first because the HSL formulas expect
			// gamma-encoded values; the recursion ends because toRgb sets mode to 0.
			toRgb();
			toHsl();
		}
	}

	private static double hueToRgb(double p, double q, double t) {
		// A single wrap is enough for t between -1 and 2. The result then rises from p to q up to
		// 1/6, stays at q up to 1/2, falls back to p by 2/3, and is p after that.
		if (t < 0)
			t += 1;
		if (t > 1)
			t -= 1;
		if (6 * t < 1){
			return p + (q - p) * 6 * t;
		}
		if (2 * t < 1)
			return q;
		if (3 * t < 2){
			return p + (q - p) * 6 * (2.0/3.0 - t);
		}
		
		return p;
	}

	void toRgb() {
		if (2 == mode) {
			mode = 0;

			double h = hsl[0], s = hsl[1], l = hsl[2];
			h = (h % 360) / 360;
			s = s / 100;
			l = l / 100;
			
			double r, g, b;
			double q,p;
			// Example: l = 0.5 and s = 1 give q = 1 and p = 0; with h = 0, red becomes q = 1,
			// green 0, and blue (t wrapped to 2/3) p = 0.
			if(l < 0.5){
				q = l * (1 + s);
			}
			else{
				q = l + s - l * s;
			}
			p = 2 * l - q;

			r = hueToRgb(p, q, h + 1.0 / 3.0);
			g = hueToRgb(p, q, h);
			b = hueToRgb(p, q, h - 1.0 / 3.0);

			r = Math.min(Math.max(0, r), 1.0);
			g = Math.min(Math.max(0, g), 1.0);
			b = Math.min(Math.max(0, b), 1.0);

			red = r * 255;
			green = g * 255;
			blue = b * 255;
		} else if (1 == mode) {
			mode = 0;
			
			// Capping at 255 keeps linear values above 100000, such as those left by
			// scaleBrightness with a factor over 100000, within channel range.
			red = Math.min(255, 255.0 * Math.pow(red / 100000.0,
					INVERSE_GAMMA));
			green = Math.min(255, 255.0 * Math.pow(green / 100000.0,
					INVERSE_GAMMA));
			blue = Math.min(255, 255.0 * Math.pow(blue / 100000.0,
					INVERSE_GAMMA));
		}
	}
	
	// convert into linear color
	void toLinear() {
		if(2 == mode){
			toRgb();
			toLinear();
		}
		else if (mode == 0) {
			mode = 1;

			// Example: red 128 gives (128/255)^2.3 × 100000 ≈ 20490.
			red = 100000.0 * Math.pow(red / 255.0, GAMMA);
			green = 100000.0 * Math.pow(green / 255.0, GAMMA);
			blue = 100000.0 * Math.pow(blue / 255.0, GAMMA);
		}
	}

	public void multiplyAlpha(int multiplier){
		// -1 means no change; 50000 halves alpha, so 255 becomes 127.5, which getColor truncates
		// to 127.
		if(multiplier != -1){
			alpha *= multiplier/100000.0;
			alpha = Math.min(255, Math.max(0, alpha));
		}
	}
	
	/**
	 * @param bright
	 *            100000 means 100% of the brightness, 0 means completely dark.
	 */
	public void scaleBrightness(int bright) {
		// In every adjuster, -1 is mapped to the neutral value, so callers can pass -1 for an
		// absent attribute.
		if (bright == -1 || bright == 100000)// no effect.
			return;
		toLinear();

		double scaler = bright / 100000.0f;
		
		red *= scaler;
		green *= scaler;
		blue *= scaler;
	}
	
	public void screenLighten(int alpha){
		if(alpha == -1)
			alpha = 100000;
		if(alpha == 100000)
			return;
		
		toLinear();
		
		double scaler = alpha / 100000.0f;
		
		// Each channel moves toward full intensity. Example: a scaler of 0.5 with red at 20000
		// gives 100000 − 80000 × 0.5 = 60000.
		red = 100000 - (100000 - red)*scaler;
		green = 100000 - (100000 - green)*scaler;
		blue = 100000 - (100000 - blue)*scaler;
	}
	
	/**
	 * @param lighter
	 *            units of 1/1000 of 1%.
	 */
	public void addLightness(int lighter) {
		if (lighter == -1)
			lighter = 0;
		if (lighter == 0)
			return;
		
		toHsl();
		// The value is added in percentage points, so 10000 adds 10; lightness is not clamped
		// here, but toRgb clamps the resulting channels to 0..1.
		hsl[2] += lighter/1000.0;
	}

	/**
	 * @param lighter
	 *            units of 1/1000 of 1%
	 */
	public void scaleLightness(int lighter) {
		if(lighter == -1)
			lighter = 100000;
		if(lighter == 100000)
			return;
		
		toHsl();
		hsl[2] *= lighter / 100000.0;
	}

	/**
	 * @param saturator
	 *            units of 1/1000 of 1%.
	 */
	public void addSaturation(int saturator) {
		if(saturator == -1)
			saturator = 0;
		if(saturator == 0)
			return;
		
		toHsl();
		hsl[1] += saturator / 1000d;
	}

	/**
	 * @param saturator
	 *            units of 1/1000 of 1%
	 */
	public void scaleSaturation(int saturator) {
		if(saturator == -1)
			saturator = 100000;
		if(saturator == 100000)
			return;
		
		toHsl();
		hsl[1] *= saturator/100000.0;
	}

	/**
	 * @param shift
	 *            units of 1/1000 of a degree
	 */
	public void addHue(int shift) {
		if(shift == -1)
			shift = 0;
		if(shift == 0)
			return;
		
		toHsl();
		hsl[0] += shift / 1000.0d;
	}

	/**
	 * @param scaler
	 *            units of 1/1000 of 1%
	 */
	public void scaleHue(int scaler) {
		if(scaler == -1)
			scaler = 100000;
		if(scaler == 100000)
			return;
		
		toHsl();
		hsl[0] *= scaler/100000.0;
	}

	public int getColor() {
		// The (int) casts truncate the fractional channels rather than rounding them.
		toRgb();
		return Color.argb((int)alpha, (int)red, (int)green, (int)blue);
	}
}
