/*
 * Describes one tile by page index, grid row, column and rectangle; the bitmap stays null until
 * assigned.
 */
package com.SyneDor;

import android.graphics.Bitmap;
import android.graphics.Rect;

public final class TileInfo {
    public int w;
    public int pageIndex;
    int tileRow;
    int tileCol;
    public Rect rect;
    public Bitmap bitmap;

    public TileInfo(int w, int pageIndex, int tileRow, int tileCol, Rect rect) {
        this.w = w;
        this.pageIndex = pageIndex;
        this.tileRow = tileRow;
        this.tileCol = tileCol;
        this.rect = rect;
    }
}
