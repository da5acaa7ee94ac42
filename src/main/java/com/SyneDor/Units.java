package com.SyneDor;

/**
 * Static unit helpers. The layout unit is the pixel at 96 dpi: 15 twips each, so the default
 * 312-twip line pitch is PageSettings' 20.8.
 */
public class Units {

    public static float fromTwips(long twips) {
        return twips / 15.0f;
    }

    /**
     * A number, optionally with Java's trailing 'f' (VML fixed-point angles such as "5898240f");
     * def when the text is null or not a number.
     */
    public static float parseFloat(String text, float def) {
        try {
            return Float.parseFloat(text.trim());
        } catch (Exception e) {
            return def;
        }
    }
}
