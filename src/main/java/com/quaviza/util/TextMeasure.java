/*
 * Measures a string's pixel width and height at a given text size with one shared Paint; null or
 * empty text gives 0 by 0.
 */
package com.quaviza.util;

import android.graphics.Paint;
import android.text.TextUtils;

public class TextMeasure {

    private static Paint paint = new Paint();

    public static Size measure(String text, int size) {
        Size s = new Size(0, 0);
        if (!TextUtils.isEmpty(text)) {
            paint.setTextSize(size);
            paint.setAntiAlias(true);
            // Width is rounded up, and height is just the text size truncated to an int.
            s.width = (int)Math.ceil(paint.measureText(text));
            s.height = (int)paint.getTextSize();

        }
        return s;
    }
}
