package com.SyneDor;

import android.graphics.Canvas;
import android.graphics.Paint;

import com.SyneDor.layout.PageRenderer;

import java.util.ArrayList;

/**
 * Puts a page's tiles on the view. The tile manager's width and height are the page's size in
 * pixels when its tiles were drawn; a tile's left and top are pixels from the content origin,
 * which lies offsetX and offsetY pixels into the page.
 */
public class Page {
    final PageRenderer renderer;
    public final TileManager tileManager = new TileManager(this);

    public Page(PageRenderer renderer) {
        this.renderer = renderer;
        this.tileManager.tiles = new ArrayList();
    }

    /**
     * Draws the tiles scaled to width by height. A page with no tile drawn yet shows as a
     * rectangle in the given paint.
     */
    public void draw(Canvas canvas, float width, float height, Paint paint) {
        synchronized (renderer.lock) {
            boolean drawn = false;
            if (tileManager.width > 0 && tileManager.height > 0) {
                canvas.save();
                canvas.scale(width / tileManager.width, height / tileManager.height);
                for (Object o : tileManager.tiles) {
                    Tile tile = (Tile) o;
                    if (tile.bitmap != null && !tile.bitmap.isRecycled()) {
                        canvas.drawBitmap(tile.bitmap, tile.left + tile.offsetX, tile.top + tile.offsetY, null);
                        drawn = true;
                    }
                }
                canvas.restore();
            }
            if (!drawn && paint != null) {
                canvas.drawRect(0, 0, width, height, paint);
            }
        }
    }
}
