/*
 * Keeps a page's list of tiles and finds, indexes, removes or recycles them by row and column.
 * Every lookup tolerates a null list, returning null, -1 or nothing. The recycling flag is read
 * and written under the manager's lock, while the list methods take no lock.
 */
package com.SyneDor;

import java.util.ArrayList;
import java.util.Iterator;

public class TileManager {
    public int width;
    public int height;
    public ArrayList tiles;
    final Page page;
    private boolean recycling;

    public TileManager(Page page) {
        this.page = page;
    }

    public void setRecycling(boolean value) {
        synchronized(this) {
            this.recycling = value;
        }
    }

    public boolean isRecycling() {
        synchronized(this) {
            return this.recycling;
        }
    }

    public Tile findTile(int row, int col) {
        Tile tile = null;
        if(this.tiles != null) {
            Iterator it = this.tiles.iterator();

            while(it.hasNext()) {
                Tile iTile = (Tile)it.next();
                if(iTile.row == row && iTile.col == col) {
                    tile = iTile;
                    break;
                }
            }
        }

        return tile;
    }

    public int indexOfTile(int row, int col) {
        int index = -1;
        if(this.tiles != null) {
            for(int i = 0; i < this.tiles.size(); ++i) {
                Tile tile = (Tile)this.tiles.get(i);
                if(tile.row == row && tile.col == col) {
                    index = i;
                    break;
                }
            }
        }

        return index;
    }

    /**
     * Removes only the first tile that matches the cell and returns the index it had before
     * removal, or -1 when none matched.
     */
    public int removeTile(int row, int col) {
        int index = -1;
        if(this.tiles != null) {
            for(int i = 0; i < this.tiles.size(); ++i) {
                Tile tile = (Tile)this.tiles.get(i);
                if(tile.row == row && tile.col == col) {
                    index = i;
                    this.tiles.remove(tile);
                    break;
                }
            }
        }

        return index;
    }

    /**
     * Unlike removeTile, this drops every tile at the cell, through the iterator so that the loop
     * survives removal; each bitmap is recycled and nulled before System.gc is requested.
     */
    public void recycleTile(int row, int col) {
        if(this.tiles != null) {
            Iterator it = this.tiles.iterator();

            while(it.hasNext()) {
                Tile tile = (Tile)it.next();
                if(tile.row == row && tile.col == col) {
                    if(tile.bitmap != null) {
                        tile.bitmap.recycle();
                        tile.bitmap = null;
                        System.gc();
                    }

                    it.remove();
                }
            }
        }

    }
}
