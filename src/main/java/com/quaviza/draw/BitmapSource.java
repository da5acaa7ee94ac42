/*
 * Supplies a Bitmap whose width and height callers can set.
 */
package com.quaviza.draw;

import android.graphics.Bitmap;

public interface BitmapSource {
    void setWidth(int width);

    void setHeight(int height);

    Bitmap getBitmap();
}
