/*
 * Holds one bitmap tile of a page with its position, height and grid cell; the four-argument
 * constructor leaves row at 0, and both offsets start at 0.
 */
package com.SyneDor;

import android.graphics.Bitmap;

public final class Tile {
    public Bitmap bitmap;
    public int offsetY;
    public int offsetX;
    public float top;
    public float left;
    public float height;
    public int col;
    public int row;

    public Tile(float left, float top, float height, int col) {
        this.top = top;
        this.left = left;
        this.height = height;
        this.col = col;
    }

    public Tile(float left, float top, float height, int col, int row) {
        this.top = top;
        this.left = left;
        this.height = height;
        this.col = col;
        this.row = row;
    }
}
