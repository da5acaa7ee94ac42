package com.quaviza.reader.word.doc.hwpf.util;

import android.graphics.Color;

/**
 * The colours of a .doc: a COLORREF (0x00BBGGRR, the high byte set for automatic) and an index
 * into Word's 16-colour table (ico).
 */
public class ColorUtil {
    /** ico 0 is automatic (black here), then black, blue, cyan, green, magenta, red, yellow, white and their dark shades. */
    private static final int[] ICO = {0x000000, 0x000000, 0x0000FF, 0x00FFFF, 0x00FF00, 0xFF00FF, 0xFF0000, 0xFFFF00,
            0xFFFFFF, 0x000080, 0x008080, 0x008000, 0x800080, 0x800000, 0x808000, 0x808080, 0xC0C0C0};

    public static int toColor(int colorref) {
        return Color.rgb(colorref & 0xFF, (colorref >> 8) & 0xFF, (colorref >> 16) & 0xFF);
    }

    /** Black for an index outside the table. */
    public static int fromIndex(int ico) {
        return 0xFF000000 | (ico >= 0 && ico < ICO.length ? ICO[ico] : 0);
    }
}
