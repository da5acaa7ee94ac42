/*
 * Holds a page's tile list with its page index, first and last rows, and a width.
 */
package com.SyneDor;

import java.util.ArrayList;

public class TileIndex {
    public int pageIndex;
    public int firstRow;
    public int lastRow;
    public ArrayList tiles;
    final Page page;
    public int w;

    public TileIndex(Page page) {
        this.page = page;
    }
}
