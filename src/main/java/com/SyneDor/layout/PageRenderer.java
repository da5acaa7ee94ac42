/*
 * Lays out and draws one page of a document section, and maps points and selections on that page
 * back to its items. layoutPages fills the page rect with items starting at firstIndex, moving
 * lastIndex, consumedHeight and the empty and hasMore flags. It repeats the pass when a floating
 * element or active shape added during layout changes the obstacles that buildSegments cuts out of
 * each text line. Drawing goes either into one bitmap through renderBitmap, or into tiles held by
 * a TileManager through layoutPage, which picks buildPageTiles or rebuildPageTiles. Layout,
 * relayout, rendering, edits and tile swaps synchronize on lock, and edits clear layoutDone so the
 * next layoutPages call lays the page out again.
 */
package com.SyneDor.layout;

import android.graphics.Bitmap;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Region;
import android.os.Build;
import android.util.SparseArray;

import com.SyneDor.Document;
import com.SyneDor.Page;
import com.SyneDor.TileInfo;
import com.SyneDor.Tile;
import com.SyneDor.TileManager;
import com.SyneDor.Units;
import com.SyneDor.selection.HitInfo;
import com.SyneDor.selection.UndoManager;
import com.quaviza.graphics.FilterCanvas;
import com.quaviza.drawing.BaseShape;
import com.quaviza.drawing.RenderContext;
import com.quaviza.drawing.ShapeTransform;
import com.quaviza.layout2.ListItem;
import com.quaviza.layout2.TextLine;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

/**
 * Overrides RenderContext hooks so that shapes are positioned, scaled and wrapped against this
 * page's document, margins and obstacles, and holds the shape lists and layout state of one page.
 */
public class PageRenderer extends RenderContext {

    public Page pageDrawer = new Page(this);

    /**
     * Source of the item lists, margins, view sizes and painters. Only the constructor sets it,
     * and getLayout reads it.
     */
    private Document layout = null;

    public int wrapCount = 0;
    public int pageSpacing = 0;
    /**
     * Index of the item list this page reads from the document. Every items lookup in this class
     * passes it.
     */
    public int sectionIndex = 0;
    /**
     * Inclusive item range on this page. layoutPages starts at firstIndex and leaves lastIndex at
     * the last item it reached; lastIndex starts at -1. The draw, text and hit loops stop at
     * lastIndex or at the list end, whichever comes first.
     */
    public int firstIndex = 0;
    public int lastIndex = -1;
    /**
     * Page number handed to each item's getRect, getHeight and draw calls, and reported by
     * getDepth. addShapeObject accepts only shapes that are placed on this page or not placed yet.
     */
    public int pageIndex = 0;

    /**
     * Cleared when a pass decides that the section ends on this page. layoutPages does nothing
     * while it is false, and relayout sets it again.
     */
    public boolean hasMore = true;
    public boolean isPaginated = false;

    /**
     * Sum of the item heights from the latest layoutPages pass. It is reset to 0 at the start of
     * each call.
     */
    public float consumedHeight = 0.0f;
    /**
     * Page-to-pixel scale of the latest render made without swap. hitTest divides view coordinates
     * by these values.
     */
    public float scaleX = 1.0f;
    public float scaleY = 1.0f;

    /**
     * True after construction, after relayout and after an interrupted pass. relayout returns
     * before touching items while it holds, reset clears it, and a pass clears it once an item
     * lays out without interruption.
     */
    private boolean empty = false;
    /**
     * Set when a shape or floating element is added during layout. isAttached reports it, and
     * layoutPages repeats its pass while it is set.
     */
    private boolean interrupted = false;
    /**
     * Turned on by the first anchored shape or connected floating element. Until then,
     * buildSegments skips obstacle collection.
     */
    private boolean hasAnchors = false;
    /**
     * Set at the end of layoutPages so that the method runs once. relayout, replaceText and
     * deleteBackward clear it.
     */
    private boolean layoutDone = false;

    private int initialFirst = firstIndex;
    /**
     * Position of currentRect inside the cached rect list of the page last selected. resetCursor
     * sets it to -1.
     */
    int cursorIndex = 0;

    /**
     * Bounds of the latest active shape or connected floating element. layoutPages lays out again
     * only the items from the first one that meets this rect. removeShapesFor clears it.
     */
    private RectF clipRect = null;
    RectF currentRect = null;

    /**
     * Shape items with a zOrder above 0, drawn after the text. FrontShapeComparator sorts them
     * once layout ends.
     */
    public List frontShapes = null;
    /**
     * Shape items with a zOrder of 0 or below, drawn before the text. BackShapeComparator sorts
     * them once layout ends.
     */
    public List backShapes = null;
    /**
     * Floating elements connected to this page. Adding a new one interrupts the current layout
     * pass.
     */
    public List floatingShapes = null;
    /**
     * Floating elements handed over by disconnect. layoutPages of the renderer that receives this
     * one as its argument lays them out first. This page drops each one that it lays out again at
     * the end of a final pass.
     */
    public List pendingShapes = null;

    /**
     * Guards layout, relayout, rendering, edits and tile list swaps. The tile build methods
     * already run inside it through layoutPage and take it again only for the swap, which Java's
     * reentrant monitors allow.
     */
    public final Object lock = new Object();

    /**
     * Returned by getState and compared with each shape's container and each floating element's
     * tag, so that only objects placed in this renderer add obstacles to its text lines.
     */
    private Object tag = null;

    /**
     * Rect lists keyed by page number. cacheRects keeps the first list stored for a page until
     * clearRects runs.
     */
    SparseArray rectsByPage = new SparseArray();
    /**
     * Furthest lastIndex reached by an interrupted pass. Later passes use it to lay out items
     * beyond the point where they stop, or to cap a continuing pass.
     */
    public int maxIndex = -1;

    /**
     * Starts empty, so relayout leaves the items alone until reset is called. It also sets the tag
     * to this renderer, which is the value getState hands to layoutShapes and
     * layoutFloatingShapes.
     */
    public PageRenderer(Document layout) {
        this.layout = layout;
        this.empty = true;
        swapTag(this);
    }

    public boolean hasRects(int page) {
        return rectsByPage.get(page) != null;
    }

    /**
     * A second list for the same page is ignored, so clearRects must run before the rects of a
     * page can change.
     */
    public void cacheRects(int page, ArrayList rects) {
        if (rectsByPage.get(page) == null) {
            rectsByPage.put(page, rects);
        }
    }

    /**
     * Also drops the cursor and the current rect, because both point into the cleared lists.
     */
    public void clearRects() {
        cursorIndex = 0;
        rectsByPage.clear();
        currentRect = null;
    }

    /**
     * Marks this page's items for another layout pass. The caller's lastIndex must not exceed this
     * page's and must lie inside the list, or nothing changes. For example, with this.lastIndex at
     * 5, a call with 7 returns at once.
     */
    public void relayout(boolean checkLayout, int lastIndex) {
        synchronized (lock) {
            if (lastIndex > this.lastIndex)
                return;

            List items = layout.getItems(sectionIndex);
            if (items == null || lastIndex >= items.size())
                return;

            // The flags are reset before the empty check, so even an empty page lays out again on
            // the next layoutPages call.
            interrupted = false;
            hasMore = true;
            layoutDone = false;

            if (empty)
                return;

            int total = items.size();
            // Each item from firstIndex to lastIndex, capped at the list end, has its dirty mark
            // cleared and is laid out with the caller's checkLayout flag.
            for (int i = firstIndex; i <= this.lastIndex && i < total; i++) {
                ContentItem item = (ContentItem) items.get(i);
                item.setDirty(false);
                item.layout(this, true, checkLayout, false);
            }
            // Marking the page empty again makes a second relayout return early until reset is
            // called.
            empty = true;
        }
    }

    /**
     * True once layoutPages has finished, or when the section has no item list. layoutPage builds
     * tiles only when this is true.
     */
    private boolean needsLayout2() {
        synchronized (lock) {
            List items = layout.getItems(sectionIndex);
            return (items == null) || layoutDone;
        }
    }

    public RectF getCurrentRect() {
        return currentRect;
    }

    /**
     * Points the cursor at the first cached rect of a page. When no list is cached for that page,
     * currentRect becomes null and the cursor keeps its value.
     */
    public void selectFirstRect(int page) {
        ArrayList rects = (ArrayList) rectsByPage.get(page);
        if (rects != null) {
            cursorIndex = 0;
            currentRect = (RectF) rects.get(cursorIndex);
        } else {
            currentRect = null;
        }
    }

    /**
     * Points the cursor at the last cached rect of a page. With no list cached, currentRect
     * becomes null.
     */
    public void selectLastRect(int page) {
        ArrayList rects = (ArrayList) rectsByPage.get(page);
        if (rects != null) {
            cursorIndex = rects.size() - 1;
            currentRect = (RectF) rects.get(cursorIndex);
        } else {
            currentRect = null;
        }
    }

    /**
     * Advances only when another rect follows the cursor. With three rects and the cursor at 2,
     * the check 3 - 1 >= 3 fails, so currentRect becomes null while cursorIndex stays at 2.
     */
    public boolean selectNextRect(int page) {
        ArrayList rects = (ArrayList) rectsByPage.get(page);
        boolean selected = false;
        if (rects != null && (rects.size() - 1) >= cursorIndex + 1) {
            cursorIndex++;
            currentRect = (RectF) rects.get(cursorIndex);
            selected = true;
        } else {
            currentRect = null;
        }
        return selected;
    }

    /**
     * After this call, selectNextRect returns rect 0 of any non-empty list, because size - 1 >= 0
     * holds.
     */
    public void resetCursor() {
        cursorIndex = -1;
    }

    /**
     * Steps back only from a cursor above 0. At 0, currentRect becomes null and the cursor stays
     * where it is.
     */
    public boolean selectPrevRect(int page) {
        ArrayList rects = (ArrayList) rectsByPage.get(page);
        boolean selected = false;
        if (rects != null && rects.size() > 0 && cursorIndex > 0) {
            cursorIndex--;
            currentRect = (RectF) rects.get(cursorIndex);
            selected = true;
        } else {
            currentRect = null;
        }
        return selected;
    }

    /**
     * Sets a shape's translation and returns whether a clamp moved it. Without a layout state, or
     * in fixed layout, shape 0 is placed at its own x and y and every other index gets no
     * translation. In that case the result is false.
     */
    @Override
    public boolean processNode(BaseShape baseShape, int i) {
        boolean changed = false;
        LayoutState2 layoutState = (LayoutState2) baseShape.effect;
        if (layoutState == null || Document.isFixedLayout()) {
            if (i == 0) {
                baseShape.geometry.translateX = baseShape.geometry.x;
                baseShape.geometry.translateY = baseShape.geometry.y;
            } else {
                baseShape.geometry.translateX = 0.0f;
                baseShape.geometry.translateY = 0.0f;
            }
        } else {
            // Otherwise the allowed area is built in page coordinates. The bounds span the content
            // width between the margins and run vertically from Units.getLeftEdge to
            // Units.getRightEdge, both shifted by the top margin minus the page's y. The clip
            // covers the whole view shifted by the same amounts.
            float width = baseShape.geometry.width;
            float height = baseShape.geometry.height;
            PageTransform transform = new PageTransform();
            Document document = getLayout();
            float width2 = document.getViewWidth();
            float f2 = document.leftMargin;
            float f3 = document.rightMargin;
            float top = Units.getLeftEdge(document) + document.topMargin - pageBounds.y;
            float bottom = Units.getRightEdge(document) + document.topMargin - pageBounds.y;
            transform.bounds = new RectF(0.0f, top, width2 - f2 - f3, bottom);
            transform.clip = new RectF(-f2, -pageBounds.y, width2 - f2, document.getViewHeight() - pageBounds.y);
            // An active shape lets its listener apply the transform, and an inactive one lets its
            // listener revert it.
            if (baseShape.hasActiveEffect()) {
                if (layoutState.listener != null) {
                    layoutState.listener.apply(transform);
                }
            } else if (layoutState.listener != null) {
                layoutState.listener.revert(transform);
            }
            float clampX = Units.clampX(layoutState, baseShape.geometry.x, width, transform);
            float clampY = Units.clampY(layoutState, baseShape.geometry.y, height, transform, document.getOffsetX(), document.getOffsetY());
            // Computed before the floating-owner adjustment below, so the result reflects only the
            // clamp.
            changed = baseShape.geometry.translateX != clampX || baseShape.geometry.translateY != clampY;
            float translateX;
            float translateY;
            if (baseShape.hasActiveEffect() && layoutState.owner instanceof FloatingObject) {
                // keep an active shape inside its floating owner
                FloatingObject floatingObject = (FloatingObject) layoutState.owner;
                translateX = floatingObject.getAbsoluteLeft();
                translateY = floatingObject.getAbsoluteTop();
                // Example: an owner left of 100 and a width of 200 give a right limit of 300. A
                // shape 50 wide clamped to 280 would end at 330, so it moves to 250. A clamp left
                // of 100 keeps the owner's left edge.
                float rightLimit = floatingObject.getWidth() + translateX;
                float bottomLimit = Units.getRightEdge(document);
                if (!(clampX < translateX)) {
                    if (clampX + width > rightLimit) {
                        translateX = rightLimit - width;
                    } else {
                        translateX = clampX;
                    }
                }
                // Vertically, the lower limit is the owner's top and the upper limit comes from
                // Units.getRightEdge of the document. The same three cases as the horizontal check
                // apply.
                if (!(clampY < translateY)) {
                    if (clampY + height > bottomLimit) {
                        translateY = bottomLimit - height;
                    } else {
                        translateY = clampY;
                    }
                }
            } else {
                translateX = clampX;
                translateY = clampY;
            }
            baseShape.geometry.translateX = translateX;
            baseShape.geometry.translateY = translateY;
        }
        return changed;
    }

    /**
     * In reflow mode, an odd i gets a scale that fits the shape, capped at 2, and every other case
     * gets 1. The width ratio is getScrollY minus angle over the bounds width. The height ratio is
     * the viewport height over the bounds height. A zero bound counts as a ratio of 1. Example:
     * 600 over 300 gives 2 and 800 over 200 gives 4, so the scale is 2. With a bounds width of
     * 1200 it becomes 0.5.
     */
    @Override
    public void measureNode(BaseShape baseShape, int i) {
        Document document = getLayout();
        if (!Document.reflowMode || (i & 1) != 1) {
            baseShape.scale = 1.0f;
            return;
        }
        baseShape.scale = Math.min(Math.min(baseShape.getBoundsWidth() != 0.0f ? (document.getScrollY() - baseShape.angle) / baseShape.getBoundsWidth() : 1.0f,
                baseShape.getBoundsHeight() != 0.0f ? document.getViewportHeight() / baseShape.getBoundsHeight() : 1.0f), 2.0f);
    }

    /**
     * Applies the scale that measureNode stored, but only in reflow mode.
     */
    @Override
    public void renderNode(FilterCanvas filterCanvas, BaseShape baseShape) {
        getLayout();
        if (!Document.reflowMode) {
            return;
        }
        filterCanvas.scale(baseShape.scale, baseShape.scale);
    }

    /**
     * Reports the document's view width as the current x, or 0 without a document.
     */
    @Override
    public float getCurrentX() {
        if (layout != null) {
            return layout.getViewWidth();
        }
        return 0.0f;
    }

    public float getLayoutHeight() {
        if (layout != null) {
            return layout.getViewHeight();
        }
        return 0.0f;
    }

    /**
     * Reports the document's scroll offset as the current y, or 0 without a document.
     */
    @Override
    public float getCurrentY() {
        if (layout != null) {
            return layout.getScrollY();
        }
        return 0.0f;
    }

    public Document getLayout() {
        return layout;
    }

    /**
     * Depends only on the static reflow flag, not on this page's state.
     */
    @Override
    public boolean needsLayout() {
        Document doc = layout;
        return Document.reflowMode;
    }

    @Override
    public Object getState() {
        return tag;
    }

    /**
     * Returns the old tag so that a caller can put it back later.
     */
    public Object swapTag(Object newTag) {
        Object old = tag;
        tag = newTag;
        return old;
    }

    /**
     * The page index serves as the depth. hitTest uses it to pick the table row for this page.
     */
    @Override
    public int getDepth() {
        return pageIndex;
    }

    public int getWrapCount() {
        return wrapCount;
    }

    @Override
    public boolean isEmpty() {
        return empty;
    }

    @Override
    public void reset() {
        empty = false;
    }

    /**
     * Reports whether the last layout pass was interrupted. layoutPages loops while this holds.
     */
    @Override
    public boolean isAttached() {
        return interrupted;
    }

    public void clearInterrupt() {
        interrupted = false;
    }

    /**
     * Draws the whole page, or only one tile's region, into a new ARGB_8888 bitmap and returns it.
     * With a tile, the bitmap has the tile rect's size and is stored on the tile. Any failure
     * returns null: an exception is printed first, and an OutOfMemoryError requests a collection
     * first.
     */
    public Bitmap renderBitmap(int width, int height, Document document, TileInfo tile, boolean swap) {
        synchronized (lock) {
            try {
                Bitmap bitmap;
                if (tile != null) {
                    bitmap = Bitmap.createBitmap(tile.rect.width(), tile.rect.height(), Bitmap.Config.ARGB_8888);
                    tile.bitmap = bitmap;
                } else {
                    bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
                }
                FilterCanvas canvas = new FilterCanvas(this);
                canvas.setBitmap(bitmap);
                float scaleX;
                // The scale maps page units to pixels, so a 1080 pixel width over a page 540 wide
                // gives 2. For a tile, x uses tile.w and y uses tile.pageIndex, each divided by
                // the page size.
                if (tile != null) {
                    scaleX = tile.w / pageBounds.width;
                } else {
                    scaleX = width / pageBounds.width;
                }
                float scaleY;
                if (tile != null) {
                    scaleY = tile.pageIndex / pageBounds.height;
                } else {
                    scaleY = height / pageBounds.height;
                }
                canvas.scaleX = scaleX;
                canvas.scaleY = scaleY;
                // The tile shift is applied before scaling, so it is measured in pixels and moves
                // the tile's region to the bitmap origin.
                if (tile != null) {
                    canvas.translate(-tile.rect.left, -tile.rect.top);
                }
                canvas.scale(scaleX, scaleY);
                canvas.page = this;

                // Page furniture is drawn first, outside reflow mode only: frame borders, then
                // pagePainter.onBeforeDraw, then pageOverlayPainter.onAfterDraw. All three come
                // before the content below.
                if (!Document.reflowMode)
                    drawFrameBorders(canvas, document);
                if (document.pagePainter != null && !Document.reflowMode)
                    document.pagePainter.onBeforeDraw(canvas, document, pageIndex);
                if (document.pageOverlayPainter != null && !Document.reflowMode)
                    document.pageOverlayPainter.onAfterDraw(canvas, document, pageIndex);

                canvas.page = this;
                // From here, content is drawn in page coordinates: back shapes first, then text,
                // then floating shapes, then front shapes. Later layers cover earlier ones.
                canvas.translate(pageBounds.x, pageBounds.y);
                drawBackShapes(canvas, document);
                drawTextObjects(canvas, document);
                drawFloatingShapes(canvas, document);
                drawFrontShapes(canvas, document);

                // A swap render leaves the stored scale alone, so hitTest keeps the previous
                // scale.
                if (!swap) {
                    this.scaleX = scaleX;
                    this.scaleY = scaleY;
                }
                return bitmap;
            } catch (Exception e) {
                e.printStackTrace();
            } catch (OutOfMemoryError e) {
                System.gc();
            }
            return null;
        }
    }

    /**
     * Builds at most one full-page background tile and one tile for the selected item, then swaps
     * them into the manager under the lock. The selection rect is widened by any floating and
     * front shapes it meets, so that redrawing the selection also covers shapes overlapping it.
     */
    private void buildPageTiles(Document document, TileManager tileManager, List items, float bottom, int selIndex, boolean noTiles, boolean swap) {
        // Uniform scale for both axes. A manager of 1080 by 1920 over a page of 540 by 1200 gives
        // min(2, 1.6) = 1.6.
        float scaleX = Math.min(tileManager.width / pageBounds.width, tileManager.height / pageBounds.height);
        float scaleY = scaleX;
        if (!swap) {
            this.scaleX = scaleX;
            this.scaleY = scaleY;
        }
        boolean layoutAllCaches;
        // Everything is redrawn when the document reports needsPage for this case or when the
        // manager is recycling.
        if (!document.needsPage(selIndex < lastIndex || pageIndex == document.getLastPageIndex()) && !tileManager.isRecycling()) {
            layoutAllCaches = false;
        } else {
            layoutAllCaches = true;
        }
        RectF unionRect = null;
        if (!layoutAllCaches) {
            Tile firstTile = tileManager.findTile(0, -1);
            if (firstTile != null) {
                // the full page tile must be redrawn when its bitmap no longer fits the page
                layoutAllCaches = !(firstTile.bitmap != null && firstTile.bitmap.getHeight() == tileManager.height
                        && firstTile.bitmap.getWidth() == tileManager.width);
            }
        }
        boolean freeTextTiles;
        boolean needsLayout;
        Tile textTile;
        Tile backgroundTile;
        // The labelled block chooses the tiles, and each path out of it leaves all four locals
        // assigned.
        build: {
            if (selIndex >= 0 && !swap) {
                unionRect = unionRectRange(selIndex, selIndex, items, scaleX, scaleY);
                ArrayList floatingRects = collectFloatingRects(scaleX, scaleY);
                if (floatingRects != null) {
                    for (RectF floatingRect : (ArrayList<RectF>) floatingRects) {
                        if (Units.intersects(floatingRect, unionRect)) {
                            unionRect.union(floatingRect);
                        }
                    }
                }
                // With a selection rect, a forced redraw whose tile from findTile(1, 0) matches
                // the selection's floored top and height redraws only the selection tile.
                // Otherwise the redraw also adds a fresh background.
                if (selIndex < items.size() && unionRect != null && (layoutAllCaches || noTiles)) {
                    if (layoutAllCaches) {
                        Tile currentTile = tileManager.findTile(1, 0);
                        if (currentTile != null && Math.floor(currentTile.top) == Math.floor(unionRect.top)
                                && Math.floor(currentTile.height) == Math.floor(unionRect.height())) {
                            freeTextTiles = true;
                            textTile = new Tile(unionRect.left, unionRect.top, unionRect.height(), 0, 1);
                            textTile.bitmap = Bitmap.createBitmap((int) unionRect.width(), (int) unionRect.height(), Bitmap.Config.ARGB_8888);
                            needsLayout = false;
                            backgroundTile = null;
                        } else {
                            backgroundTile = new Tile(0.0f, 0.0f, tileManager.height, -1);
                            backgroundTile.bitmap = Bitmap.createBitmap(tileManager.width, tileManager.height, Bitmap.Config.ARGB_8888);
                            textTile = new Tile(unionRect.left, unionRect.top, unionRect.height(), 0, 1);
                            textTile.bitmap = Bitmap.createBitmap((int) unionRect.width(), (int) unionRect.height(), Bitmap.Config.ARGB_8888);
                            freeTextTiles = true;
                            needsLayout = true;
                        }
                        break build;
                    }
                    // noTiles is true when the manager had no tiles. Only a background is
                    // drawn, and clearing unionRect makes drawTile draw the whole page.
                    if (noTiles) {
                        backgroundTile = new Tile(0.0f, 0.0f, tileManager.height, -1);
                        backgroundTile.bitmap = Bitmap.createBitmap(tileManager.width, tileManager.height, Bitmap.Config.ARGB_8888);
                        unionRect = null;
                        freeTextTiles = true;
                        needsLayout = true;
                        textTile = null;
                        break build;
                    }
                } else if (noTiles) {
                    backgroundTile = new Tile(0.0f, 0.0f, tileManager.height, 0);
                    backgroundTile.bitmap = Bitmap.createBitmap(tileManager.width, tileManager.height, Bitmap.Config.ARGB_8888);
                    unionRect = null;
                    freeTextTiles = true;
                    needsLayout = true;
                    textTile = null;
                    break build;
                }
                // Reaching this point with a selection, no new tile is made and the manager keeps
                // its tiles.
                freeTextTiles = false;
                needsLayout = false;
                textTile = null;
                backgroundTile = null;
            } else if (!noTiles && !layoutAllCaches && (document.isSingleColumn() || tileManager.tiles.size() <= 1) && !swap) {
                freeTextTiles = false;
                needsLayout = false;
                textTile = null;
                backgroundTile = null;
            } else {
                backgroundTile = new Tile(0.0f, 0.0f, tileManager.height, -1);
                backgroundTile.bitmap = Bitmap.createBitmap(tileManager.width, tileManager.height, Bitmap.Config.ARGB_8888);
                freeTextTiles = true;
                needsLayout = true;
                textTile = null;
            }
        }
        // Converted back to page units, because drawTile compares this rect with item rects in
        // page units.
        if (unionRect != null) {
            unionRect.left /= scaleX;
            unionRect.right /= scaleX;
            unionRect.top /= scaleY;
            unionRect.bottom /= scaleY;
        }

        ArrayList textInfos = new ArrayList();
        // The background receives page furniture and back shapes, then every item not wholly
        // inside the selection rect, clipped to the area outside that rect.
        if (backgroundTile != null) {
            drawBackObjects(document, backgroundTile, scaleX, scaleY);
            drawTile(document, backgroundTile, items, unionRect, true, scaleX, scaleY);
            textInfos.add(backgroundTile);
        }
        // The selection tile receives only the items that meet the rect, clipped to it.
        if (textTile != null) {
            drawTile(document, textTile, items, unionRect, false, scaleX, scaleY);
            textInfos.add(textTile);
        }
        synchronized (lock) {
            // A full redraw replaces the manager's list. A selection-only redraw swaps out the
            // tile that removeTile(1, 0) finds.
            if (needsLayout) {
                tileManager.tiles.clear();
                tileManager.tiles.addAll(textInfos);
            } else if (freeTextTiles) {
                tileManager.removeTile(1, 0);
                tileManager.tiles.addAll(textInfos);
            }
        }
    }

    /**
     * With pendingLayout, draws the page outside rect. Without it, draws the part inside rect into
     * a tile whose origin is the rect's pixel corner. A null rect with pendingLayout draws the
     * whole page. Throwables are printed and leave the tile drawn only as far as it got.
     */
    private void drawTile(Document document, Tile tileInfo, List items, RectF rect, boolean pendingLayout, float scaleX, float scaleY) {
        if (tileInfo != null) {
            int offsetY = (int) (pageBounds.y * scaleY);
            float x = pageBounds.x * scaleX;
            try {
                int offsetX = (int) x;
                FilterCanvas canvas = new FilterCanvas(this);
                canvas.setBitmap(tileInfo.bitmap);
                canvas.page = this;
                canvas.scaleX = scaleX;
                canvas.scaleY = scaleY;
                canvas.scale(scaleX, scaleY);
                // For a region tile, the canvas shifts so that the tile's pixel corner lands at
                // the bitmap origin, and the page offset in pixels is stored on the tile.
                if (rect != null && !pendingLayout) {
                    canvas.translate(-tileInfo.left / scaleX, -tileInfo.top / scaleY);
                    tileInfo.offsetY = offsetY;
                    tileInfo.offsetX = offsetX;
                } else {
                    canvas.translate(pageBounds.x, pageBounds.y);
                }
                if (rect != null) {
                    // From API 28, the platform rejects expanding clip ops such as REPLACE, so
                    // only the intersecting form and DIFFERENCE are used there.
                    if (Build.VERSION.SDK_INT < 28) {
                        canvas.clipRect(rect, !pendingLayout ? Region.Op.REPLACE : Region.Op.DIFFERENCE);
                    } else if (pendingLayout) {
                        canvas.clipRect(rect, Region.Op.DIFFERENCE);
                    } else {
                        canvas.clipRect(rect);
                    }
                }
                for (int i = firstIndex; i <= this.lastIndex && i < items.size(); i++) {
                    ContentItem contentItem = (ContentItem) items.get(i);
                    RectF r = contentItem.getRect(this.pageIndex);
                    if (!contentItem.isHidden()) {
                        // On the background, an item is skipped only when rect contains its whole
                        // rect. An item without a rect is drawn.
                        if (pendingLayout) {
                            if (rect == null || r == null || !rect.contains(r)) {
                                contentItem.draw(canvas, pageIndex);
                            }
                        } else if (Units.intersects(rect, r)) {
                            contentItem.draw(canvas, pageIndex);
                        }
                    }
                }
                // Floating and front shapes are drawn after the items, so they cover them.
                if ((floatingShapes != null && floatingShapes.size() > 0) || (frontShapes != null && frontShapes.size() > 0)) {
                    if (floatingShapes != null) {
                        for (int i2 = 0; i2 < floatingShapes.size(); i2++) {
                            FlowElement flowElement = (FlowElement) floatingShapes.get(i2);
                            RectF r2 = flowElement.getRect(pageIndex);
                            if (pendingLayout) {
                                // Here, a floating element without a rect is drawn only when rect
                                // is null.
                                if (rect == null || r2 != null && !rect.contains(r2)) {
                                    flowElement.draw(canvas, pageIndex);
                                }
                            } else if (Units.intersects(rect, r2)) {
                                flowElement.draw(canvas, pageIndex);
                            }
                        }
                    }
                    if (frontShapes != null) {
                        for (int i3 = 0; i3 < frontShapes.size(); i3++) {
                            ShapeItem object = (ShapeItem) frontShapes.get(i3);
                            RectF r3 = object.getRect(pageIndex);
                            if (pendingLayout) {
                                if (rect == null || r3 == null || !rect.contains(r3)) {
                                    object.draw(canvas, pageIndex);
                                }
                            } else if (Units.intersects(rect, r3)) {
                                object.draw(canvas, pageIndex);
                            }
                        }
                    }
                }
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Unions the rects of items startIndex..endIndex, capped at the list end, and scales them by scaleX
     * and scaleY. Null rects are skipped, and the result is null when the range is empty or has no
     * rect. The first non-null rect returned by getRect is the one extended and scaled. Example:
     * 0,10,100,40 and 0,40,100,90 give 0,10,100,90, which becomes 0,20,200,180 at scale 2.
     */
    private RectF unionRectRange(int startIndex, int endIndex, List list, float scaleX, float scaleY) {
        RectF r = null;
        while (startIndex <= endIndex && startIndex < list.size()) {
            RectF r2 = ((ContentItem) list.get(startIndex)).getRect(pageIndex);
            if (r2 != null) {
                if (r != null) {
                    r.union(r2);
                    r2 = r;
                }
            } else {
                r2 = r;
            }
            startIndex++;
            r = r2;
        }
        if (r != null) {
            r.left *= scaleX;
            r.right *= scaleX;
            r.top *= scaleY;
            r.bottom *= scaleY;
        }
        return r;
    }

    /**
     * Splits the page into strips: row 0 for items before the selected index selIndex, row 1 for the
     * selected item, row 2 for items after it. A full-page background tile of row -1 is added when
     * everything is redrawn. Only strips that changed are rebuilt and swapped in under the lock. selIndex
     * is -1 without a selection, noTiles is true when the manager holds no tiles, and swap keeps the
     * stored scale and forces a full redraw.
     */
    private void rebuildPageTiles(Document document, TileManager tileManager, List items, float bottom, int selIndex, boolean noTiles, boolean swap) {
        Tile leadingTile = null;
        Tile trailingTile = null;
        // One scale from page units to manager pixels, the page's own proportions kept: w 1080
        // over a page width of 540 gives 2, unless its height fits only at less.
        float width = Math.min(tileManager.width / pageBounds.width, tileManager.height / pageBounds.height);
        float height = width;
        if (!swap) {
            scaleX = width;
            scaleY = height;
        }
        boolean layoutAllCaches;
        // The forced redraw here also covers a selection on the last item of the last page.
        if (!document.needsPage(selIndex < lastIndex || selIndex == items.size() - 1 && pageIndex == document.getPageCount() - 1) && !tileManager.isRecycling()) {
            layoutAllCaches = false;
        } else {
            layoutAllCaches = true;
        }
        // A full-page tile whose bitmap size no longer matches the manager also forces a redraw.
        if (!layoutAllCaches) {
            Tile firstTile = tileManager.findTile(0, -1);
            if (firstTile != null) {
                layoutAllCaches = !(firstTile.bitmap != null && firstTile.bitmap.getHeight() == tileManager.height
                        && firstTile.bitmap.getWidth() == tileManager.width);
            }
        }
        boolean drawAll;
        boolean removeTrailing;
        boolean removeLeading;
        boolean removeCurrent;
        boolean replaceAll;
        Tile currentTile;
        Tile backgroundTile;
        build: {
            if (selIndex >= 0 && !swap) {
                RectF unionRect = unionRectRange(selIndex, selIndex, items, width, height);
                if (selIndex < items.size() && unionRect != null && (layoutAllCaches || noTiles)) {
                    if (layoutAllCaches) {
                        if (tileManager.tiles.size() > 0) {
                            // When selIndex equals firstIndex, the leading range is empty and its rect is
                            // null. The leading tile is therefore made only when selIndex > firstIndex.
                            RectF leadingRect = unionRectRange(firstIndex, selIndex - 1, items, width, height);
                            RectF trailingRect = unionRectRange(selIndex + 1, lastIndex, items, width, height);
                            // When the manager holds just one tile, a fresh background is made and
                            // replaceAll rebuilds the whole list.
                            if (tileManager.tiles.size() == 1) {
                                backgroundTile = new Tile(0.0f, 0.0f, tileManager.height, -1);
                                backgroundTile.bitmap = Bitmap.createBitmap(tileManager.width, tileManager.height, Bitmap.Config.ARGB_8888);
                                replaceAll = true;
                                removeTrailing = true;
                                removeLeading = true;
                            } else {
                                removeTrailing = false;
                                removeLeading = false;
                                replaceAll = false;
                                backgroundTile = null;
                            }
                            // The existing selection strip decides which strips are redrawn.
                            Tile findTile = tileManager.findTile(1, 0);
                            // With no selection strip yet, the leading, selected and trailing
                            // strips are all made. The trailing strip is made only when items
                            // follow the selection both on this page and in the list.
                            if (findTile == null) {
                                if (selIndex > firstIndex) {
                                    leadingTile = new Tile(leadingRect.left, leadingRect.top, leadingRect.height(), 0, 0);
                                    leadingTile.bitmap = Bitmap.createBitmap((int) leadingRect.width(), (int) leadingRect.height(),
                                            Bitmap.Config.ARGB_8888);
                                } else {
                                    leadingTile = null;
                                }
                                currentTile = new Tile(unionRect.left, unionRect.top, unionRect.height(), 0, 1);
                                currentTile.bitmap = Bitmap.createBitmap((int) unionRect.width(), (int) unionRect.height(),
                                        Bitmap.Config.ARGB_8888);
                                if (selIndex < lastIndex && selIndex < items.size() - 1) {
                                    trailingTile = new Tile(trailingRect.left, trailingRect.top, trailingRect.height(), 0, 2);
                                    trailingTile.bitmap = Bitmap.createBitmap((int) trailingRect.width(), (int) trailingRect.height(),
                                            Bitmap.Config.ARGB_8888);
                                    removeTrailing = true;
                                    removeLeading = true;
                                } else {
                                    removeTrailing = true;
                                    removeLeading = true;
                                    trailingTile = null;
                                }
                            } else if (findTile.top == unionRect.top && findTile.height == unionRect.height()) {
                                currentTile = new Tile(unionRect.left, unionRect.top, unionRect.height(), 0, 1);
                                currentTile.bitmap = Bitmap.createBitmap((int) unionRect.width(), (int) unionRect.height(),
                                        Bitmap.Config.ARGB_8888);
                                trailingTile = null;
                            } else if (findTile.top != unionRect.top) {
                                if (selIndex > firstIndex) {
                                    leadingTile = new Tile(leadingRect.left, leadingRect.top, leadingRect.height(), 0, 0);
                                    leadingTile.bitmap = Bitmap.createBitmap((int) leadingRect.width(), (int) leadingRect.height(),
                                            Bitmap.Config.ARGB_8888);
                                }
                                currentTile = new Tile(unionRect.left, unionRect.top, unionRect.height(), 0, 1);
                                currentTile.bitmap = Bitmap.createBitmap((int) unionRect.width(), (int) unionRect.height(),
                                        Bitmap.Config.ARGB_8888);
                                if (selIndex < lastIndex && selIndex < items.size() - 1) {
                                    trailingTile = new Tile(trailingRect.left, trailingRect.top, trailingRect.height(), 0, 2);
                                    trailingTile.bitmap = Bitmap.createBitmap((int) trailingRect.width(), (int) trailingRect.height(),
                                            Bitmap.Config.ARGB_8888);
                                    removeTrailing = true;
                                    removeLeading = true;
                                } else {
                                    removeTrailing = true;
                                    removeLeading = true;
                                    trailingTile = null;
                                }
                            } else {
                                currentTile = new Tile(unionRect.left, unionRect.top, unionRect.height(), 0, 1);
                                currentTile.bitmap = Bitmap.createBitmap((int) unionRect.width(), (int) unionRect.height(),
                                        Bitmap.Config.ARGB_8888);
                                if (selIndex < lastIndex && selIndex < items.size() - 1) {
                                    trailingTile = new Tile(trailingRect.left, trailingRect.top, trailingRect.height(), 0, 2);
                                    trailingTile.bitmap = Bitmap.createBitmap((int) trailingRect.width(), (int) trailingRect.height(),
                                            Bitmap.Config.ARGB_8888);
                                    removeTrailing = true;
                                } else {
                                    removeTrailing = true;
                                    trailingTile = null;
                                }
                            }
                            // removeCurrent is set for every case above. removeLeading and
                            // removeTrailing keep the values the one-tile check set, unless a case
                            // overrode them.
                            drawAll = false;
                            removeCurrent = true;
                            break build;
                        }
                    } else if (noTiles) {
                        // With no tiles yet, one background strip draws the whole page, and every
                        // old strip is replaced.
                        backgroundTile = new Tile(0.0f, 0.0f, tileManager.height, -1);
                        backgroundTile.bitmap = Bitmap.createBitmap(tileManager.width, tileManager.height, Bitmap.Config.ARGB_8888);
                        drawAll = true;
                        removeTrailing = true;
                        removeLeading = true;
                        removeCurrent = true;
                        replaceAll = true;
                        currentTile = null;
                        break build;
                    }
                } else if (noTiles) {
                    backgroundTile = new Tile(0.0f, 0.0f, tileManager.height, 0);
                    backgroundTile.bitmap = Bitmap.createBitmap(tileManager.width, tileManager.height, Bitmap.Config.ARGB_8888);
                    drawAll = true;
                    removeTrailing = true;
                    removeLeading = true;
                    removeCurrent = true;
                    replaceAll = true;
                    currentTile = null;
                    break build;
                }
            } else if (noTiles || layoutAllCaches || !document.isSingleColumn() && tileManager.tiles.size() > 1 || swap) {
                backgroundTile = new Tile(0.0f, 0.0f, tileManager.height, -1);
                backgroundTile.bitmap = Bitmap.createBitmap(tileManager.width, tileManager.height, Bitmap.Config.ARGB_8888);
                drawAll = true;
                removeTrailing = true;
                removeLeading = true;
                removeCurrent = true;
                replaceAll = true;
                currentTile = null;
                break build;
            }
            // Otherwise nothing is redrawn and the manager keeps its tiles.
            drawAll = false;
            removeTrailing = false;
            removeLeading = false;
            removeCurrent = false;
            replaceAll = false;
            currentTile = null;
            backgroundTile = null;
        }
        // Order matters here. drawTilesInRange carries its start index from tile to tile, so the
        // strips must come from top to bottom.
        ArrayList arrayList = new ArrayList();
        if (backgroundTile != null) {
            drawBackObjects(document, backgroundTile, width, height);
            arrayList.add(backgroundTile);
        }
        if (leadingTile != null) {
            arrayList.add(leadingTile);
        }
        if (currentTile != null) {
            arrayList.add(currentTile);
        }
        if (trailingTile != null) {
            arrayList.add(trailingTile);
        }
        drawTilesInRange(document, arrayList, selIndex, items, drawAll, width, height);
        boolean addFloatingTiles;
        ArrayList floatingTiles;
        // When a lone background replaces everything, shapes are painted straight into it.
        // Otherwise, separate shape tiles are made only when findTile(0, 1) finds none, and
        // existing ones are kept.
        if (hasFloatingObjects()) {
            if (replaceAll && arrayList.size() == 1) {
                renderFloatingTiles(backgroundTile, width, height);
                addFloatingTiles = false;
                floatingTiles = null;
            } else {
                Tile floatingTile = tileManager.findTile(0, 1);
                if (floatingTile == null) {
                    // floatingTile is null here, so renderFloatingTiles makes one tile per shape.
                    floatingTiles = renderFloatingTiles(floatingTile, width, height);
                    addFloatingTiles = true;
                } else {
                    addFloatingTiles = false;
                    floatingTiles = null;
                }
            }
        } else {
            addFloatingTiles = false;
            floatingTiles = null;
        }
        synchronized (lock) {
            if (replaceAll) {
                tileManager.tiles.clear();
                tileManager.tiles.addAll(arrayList);
            } else {
                // Otherwise the removed strips are replaced in place. The new strips go at the
                // index returned by the last removal that ran. With nothing removed, they go
                // before the tile found by indexOfTile(0, 1), or at the end of the list.
                int indexOfTile;
                if (removeLeading) {
                    indexOfTile = tileManager.removeTile(0, 0);
                } else {
                    indexOfTile = -1;
                }
                if (removeCurrent) {
                    indexOfTile = tileManager.removeTile(1, 0);
                }
                if (removeTrailing) {
                    indexOfTile = tileManager.removeTile(2, 0);
                }
                if (indexOfTile >= 0) {
                    tileManager.tiles.addAll(indexOfTile, arrayList);
                } else {
                    int indexOfTile4 = tileManager.indexOfTile(0, 1);
                    if (indexOfTile4 >= 0) {
                        tileManager.tiles.addAll(indexOfTile4, arrayList);
                    } else {
                        tileManager.tiles.addAll(arrayList);
                    }
                }
            }
            // The old shape tiles are recycled before the new ones are appended.
            if (addFloatingTiles && floatingTiles != null) {
                tileManager.recycleTile(0, 1);
                tileManager.tiles.addAll(floatingTiles);
            }
        }
    }

    private boolean hasFloatingObjects() {
        return (this.floatingShapes != null && this.floatingShapes.size() > 0) || (this.frontShapes != null && this.frontShapes.size() > 0);
    }

    /**
     * Paints page furniture and back shapes into a full-page tile, and does nothing in reflow
     * mode. An OutOfMemoryError drops the tile's bitmap and requests a collection.
     */
    private void drawBackObjects(Document document, Tile tileInfo, float scaleX, float scaleY) {
        if (tileInfo != null) {
            FilterCanvas filterCanvas2 = new FilterCanvas(this);
            filterCanvas2.setBitmap(tileInfo.bitmap);
            filterCanvas2.page = this;
            filterCanvas2.scaleX = scaleX;
            filterCanvas2.scaleY = scaleY;
            filterCanvas2.scale(scaleX, scaleY);
            try {
                if (!Document.reflowMode) {
                    drawFrameBorders(filterCanvas2, document);
                    if (document.pagePainter != null) {
                        document.pagePainter.onBeforeDraw(filterCanvas2, document, this.pageIndex);
                    }
                    if (document.pageOverlayPainter != null) {
                        document.pageOverlayPainter.onAfterDraw(filterCanvas2, document, this.pageIndex);
                    }
                    filterCanvas2.page = this;
                    filterCanvas2.translate(this.pageBounds.x, this.pageBounds.y);
                    if (this.backShapes != null) {
                        for (int i = 0; i < this.backShapes.size(); i++) {
                            ShapeItem shapeItem = (ShapeItem) this.backShapes.get(i);
                            // save and restore stop each shape's canvas changes from reaching the
                            // next shape.
                            filterCanvas2.save();
                            shapeItem.draw(filterCanvas2, this.pageIndex);
                            filterCanvas2.restore();
                        }
                    }
                }
            } catch (OutOfMemoryError e) {
                tileInfo.bitmap = null;
                System.gc();
            }
        }
    }

    /**
     * i carries over from tile to tile. Row 0 draws up to splitIndex - 1, row 1 draws splitIndex,
     * and any other row draws up to lastIndex, each starting after the item where the previously
     * drawn tile stopped. Without a selection, the first drawn tile takes every item and later
     * ones get none. Only tiles with col 0 are drawn unless drawAll is set.
     */
    private void drawTilesInRange(Document document, ArrayList arrayList, int splitIndex, List items, boolean drawAll, float scaleX, float scaleY) {
        // Example: with firstIndex 2, splitIndex 5 and lastIndex 9, three strips with rows 0, 1
        // and 2 that pass the col check draw items 2 to 4, then item 5, then items 6 to 9.
        int i = firstIndex;
        int offsetY = (int) (pageBounds.y * scaleY);
        int offsetX = (int) (pageBounds.x * scaleX);
        for (Tile tileInfo : (ArrayList<Tile>) arrayList) {
            try {
                if (tileInfo.col == 0 || drawAll) {
                    FilterCanvas filterCanvas = new FilterCanvas(this);
                    filterCanvas.setBitmap(tileInfo.bitmap);
                    filterCanvas.page = this;
                    filterCanvas.scaleX = scaleX;
                    filterCanvas.scaleY = scaleY;
                    filterCanvas.scale(scaleX, scaleY);
                    // With drawAll the tile is drawn at the full-page offset. Otherwise the canvas is
                    // shifted so the tile's pixel origin maps to the bitmap origin.
                    if (drawAll) {
                        filterCanvas.translate(pageBounds.x, pageBounds.y);
                    } else {
                        filterCanvas.translate(-tileInfo.left / scaleX, -tileInfo.top / scaleY);
                        tileInfo.offsetY = offsetY;
                        tileInfo.offsetX = offsetX;
                    }
                    // last item drawn into this tile
                    int visited = lastIndex;
                    if (splitIndex >= 0) {
                        if (tileInfo.row == 0) {
                            visited = splitIndex - 1;
                        } else if (tileInfo.row == 1) {
                            visited = splitIndex;
                        } else {
                            visited = lastIndex;
                        }
                    }
                    // Hidden items are skipped, and the list end caps the range.
                    for (int i6 = i; i6 <= visited && i6 < items.size(); i6++) {
                        ContentItem item = (ContentItem) items.get(i6);
                        if (!item.isHidden()) {
                            item.draw(filterCanvas, this.pageIndex);
                        }
                    }
                    // The next tile starts after this tile's last item, whether or not any item
                    // was drawn.
                    i = visited + 1;
                }
            } catch (Throwable e2) {
                e2.printStackTrace();
            }
        }
    }

    /**
     * Returns the rects of floating and front shapes on this page, scaled in place to pixels.
     * Shapes without a rect are left out, so an empty list means there is nothing to test.
     */
    private ArrayList collectFloatingRects(float scaleX, float scaleY) {
        ArrayList rects = new ArrayList();
        if (floatingShapes != null) {
            Iterator it = floatingShapes.iterator();
            while (it.hasNext()) {
                RectF rect = ((FlowElement) it.next()).getRect(pageIndex);
                if (rect != null) {
                    rects.add(rect);
                }
            }
        }
        if (frontShapes != null) {
            Iterator it2 = frontShapes.iterator();
            while (it2.hasNext()) {
                RectF rectF = ((ShapeItem) it2.next()).getRect(pageIndex);
                if (rectF != null) {
                    rects.add(rectF);
                }
            }
        }
        Iterator it3 = rects.iterator();
        while (it3.hasNext()) {
            RectF r = (RectF) it3.next();
            r.left *= scaleX;
            r.right *= scaleX;
            r.top *= scaleY;
            r.bottom *= scaleY;
        }
        return rects;
    }

    /**
     * With a tile, paints all floating and front shapes into it at the page offset and returns
     * null. Without a tile, makes one pixel-sized tile per shape and returns them. Returns null
     * when there are no shapes at all.
     */
    private ArrayList renderFloatingTiles(Tile tileInfo, float scaleX, float scaleY) {
        ArrayList arrayList = null;
        if ((this.floatingShapes != null && this.floatingShapes.size() > 0) || (this.frontShapes != null && this.frontShapes.size() > 0)) {
            if (tileInfo != null) {
                FilterCanvas filterCanvas = new FilterCanvas(this);
                filterCanvas.setBitmap(tileInfo.bitmap);
                filterCanvas.page = this;
                filterCanvas.scaleX = scaleX;
                filterCanvas.scaleY = scaleY;
                filterCanvas.scale(scaleX, scaleY);
                filterCanvas.translate(pageBounds.x, pageBounds.y);
                if (floatingShapes != null) {
                    for (int i = 0; i < floatingShapes.size(); i++) {
                        FlowElement flowElement = (FlowElement) this.floatingShapes.get(i);
                        filterCanvas.save();
                        flowElement.draw(filterCanvas, pageIndex);
                        filterCanvas.restore();
                    }
                }
                if (frontShapes != null) {
                    for (int i2 = 0; i2 < frontShapes.size(); i2++) {
                        ShapeItem shapeItem = (ShapeItem) frontShapes.get(i2);
                        filterCanvas.save();
                        shapeItem.draw(filterCanvas, pageIndex);
                        filterCanvas.restore();
                    }
                }
            } else {
                // no shared tile: every shape gets its own tile
                arrayList = new ArrayList();
                int offsetY = (int) (pageBounds.y * scaleY);
                int offsetX = (int) (pageBounds.x * scaleX);
                if (floatingShapes != null) {
                    for (int i5 = 0; i5 < floatingShapes.size(); i5++) {
                        FlowElement flowElement2 = (FlowElement) floatingShapes.get(i5);
                        RectF rect = flowElement2.getRect(pageIndex);
                        // The rect from getRect is scaled in place to pixels, and the tile and its
                        // bitmap take that size.
                        rect.left *= scaleX;
                        rect.right *= scaleX;
                        rect.top *= scaleY;
                        rect.bottom *= scaleY;
                        Tile tileInfo2 = new Tile(rect.left, rect.top, rect.height(), 1);
                        tileInfo2.bitmap = Bitmap.createBitmap((int) rect.width(), (int) rect.height(), Bitmap.Config.ARGB_8888);
                        FilterCanvas filterCanvas2 = new FilterCanvas(this);
                        filterCanvas2.setBitmap(tileInfo2.bitmap);
                        filterCanvas2.page = this;
                        filterCanvas2.scaleX = scaleX;
                        filterCanvas2.scaleY = scaleY;
                        filterCanvas2.scale(scaleX, scaleY);
                        filterCanvas2.translate(-rect.left / scaleX, -rect.top / scaleY);
                        tileInfo2.offsetX = offsetX;
                        tileInfo2.offsetY = offsetY;
                        flowElement2.draw(filterCanvas2, pageIndex);
                        arrayList.add(tileInfo2);
                    }
                }
                if (frontShapes != null) {
                    for (int i6 = 0; i6 < frontShapes.size(); i6++) {
                        ShapeItem shapeItem2 = (ShapeItem) frontShapes.get(i6);
                        RectF rect2 = shapeItem2.getRect(pageIndex);
                        rect2.left *= scaleX;
                        rect2.right *= scaleX;
                        rect2.top *= scaleY;
                        rect2.bottom *= scaleY;
                        Tile tileInfo3 = new Tile(rect2.left, rect2.top, rect2.height(), 1);
                        tileInfo3.bitmap = Bitmap.createBitmap((int) rect2.width(), (int) rect2.height(), Bitmap.Config.ARGB_8888);
                        FilterCanvas filterCanvas3 = new FilterCanvas(this);
                        filterCanvas3.setBitmap(tileInfo3.bitmap);
                        filterCanvas3.page = this;
                        filterCanvas3.scaleX = scaleX;
                        filterCanvas3.scaleY = scaleY;
                        filterCanvas3.scale(scaleX, scaleY);
                        filterCanvas3.translate(-rect2.left / scaleX, -rect2.top / scaleY);
                        shapeItem2.draw(filterCanvas3, pageIndex);
                        tileInfo3.offsetX = offsetX;
                        tileInfo3.offsetY = offsetY;
                        arrayList.add(tileInfo3);
                    }
                }
            }
        }
        return arrayList;
    }

    /**
     * Builds this page's tiles only after layoutPages has finished. Otherwise it does nothing.
     */
    public void layoutPage(Document document, TileManager tileManager, boolean pendingLayout, boolean swap) {
        synchronized (lock) {
            List items = document.getItems(sectionIndex);
            if (items != null && needsLayout2()) {
                RectF rect = document.getPageRect(sectionIndex);
                int selectedIndex = document.getSelectedPageIndex();
                boolean selectionCollapsed = document.isSelectionCollapsed();
                // A selection counts only when it falls on this page and is not collapsed. A value
                // of -1 means there is no selection to split around.
                if (selectedIndex < firstIndex || selectedIndex > lastIndex || selectionCollapsed) {
                    selectedIndex = -1;
                }
                // pendingLayout selects the three-strip rebuild, otherwise the single selection
                // tile is used. An empty manager is reported as noTiles.
                if (pendingLayout) {
                    rebuildPageTiles(document, tileManager, items, rect.bottom, selectedIndex, tileManager.tiles.size() == 0, swap);
                } else {
                    buildPageTiles(document, tileManager, items, rect.bottom, selectedIndex, tileManager.tiles.size() == 0, swap);
                }
            }
        }
    }


    /**
     * Fills the page with the document background, if there is one, then draws crop marks: two
     * lines of length cornerMarkLength at each content corner, pointing away from it. Example: a
     * left margin of 40 and a mark of 10 give a line along the top edge from x 30 to 40, and one
     * from the top to the top minus 10. Errors while drawing the marks are ignored, and the
     * restore still runs.
     */
    public void drawFrameBorders(FilterCanvas filterCanvas, Document document) {
        filterCanvas.save();
        if (document.background != null) {
            RectF rectF = new RectF(0.0f, 0.0f, pageBounds.width, pageBounds.height);
            document.background.draw(filterCanvas, rectF);
        }
        try {
            Paint paint = new Paint();
            paint.setColor(-16777216);
            paint.setStyle(Paint.Style.FILL);
            paint.setAntiAlias(true);
            paint.setFilterBitmap(true);
            RectF rectF2 = new RectF(document.leftMargin, document.topMargin, document.getContentRight(), document.getContentBottom());
            float f = document.cornerMarkLength;
            filterCanvas.drawLine(rectF2.left - f, rectF2.top, rectF2.left, rectF2.top, paint);
            filterCanvas.drawLine(rectF2.left, rectF2.top, rectF2.left, rectF2.top - f, paint);
            filterCanvas.drawLine(rectF2.right + f, rectF2.top, rectF2.right, rectF2.top, paint);
            filterCanvas.drawLine(rectF2.right, rectF2.top, rectF2.right, rectF2.top - f, paint);
            filterCanvas.drawLine(rectF2.left - f, rectF2.bottom, rectF2.left, rectF2.bottom, paint);
            filterCanvas.drawLine(rectF2.left, rectF2.bottom, rectF2.left, rectF2.bottom + f, paint);
            filterCanvas.drawLine(rectF2.right + f, rectF2.bottom, rectF2.right, rectF2.bottom, paint);
            filterCanvas.drawLine(rectF2.right, rectF2.bottom, rectF2.right, rectF2.bottom + f, paint);
        } catch (Exception e) {
        }
        filterCanvas.restore();
    }

    /**
     * Each floating element is drawn between save and restore, so its canvas changes do not carry
     * over to the next.
     */
    public void drawFloatingShapes(FilterCanvas filterCanvas, Document document) {
        if (this.floatingShapes != null) {
            for (int i = 0; i < this.floatingShapes.size(); i++) {
                FlowElement flowElement = (FlowElement) this.floatingShapes.get(i);
                filterCanvas.save();
                flowElement.draw(filterCanvas, this.pageIndex);
                filterCanvas.restore();
            }
        }
    }

    /**
     * sortShapes orders this list after layout, so the list order is the draw order.
     */
    public void drawBackShapes(FilterCanvas filterCanvas, Document document) {
        if (this.backShapes != null) {
            for (int i = 0; i < this.backShapes.size(); i++) {
                ShapeItem shapeItem = (ShapeItem) this.backShapes.get(i);
                filterCanvas.save();
                shapeItem.draw(filterCanvas, this.pageIndex);
                filterCanvas.restore();
            }
        }
    }

    public void drawFrontShapes(FilterCanvas filterCanvas, Document document) {
        if (this.frontShapes != null) {
            for (int i = 0; i < this.frontShapes.size(); i++) {
                ShapeItem shapeItem = (ShapeItem) this.frontShapes.get(i);
                filterCanvas.save();
                shapeItem.draw(filterCanvas, this.pageIndex);
                filterCanvas.restore();
            }
        }
    }

    /**
     * Draws the visible items of this page in order. Exceptions are printed, and other throwables
     * are dropped silently.
     */
    public void drawTextObjects(FilterCanvas filterCanvas, Document document) {
        filterCanvas.save();
        try {
            List items = document.getItems(this.sectionIndex);
            if (items == null) {
                return;
            }
            for (int i = this.firstIndex; i <= this.lastIndex && i < items.size(); i++) {
                ContentItem contentItem = (ContentItem) items.get(i);
                if (!contentItem.isHidden()) {
                    contentItem.draw(filterCanvas, this.pageIndex);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } catch (Throwable e2) {
        }
        filterCanvas.restore();
    }

    /**
     * True when the page holds a single item.
     */
    public boolean isSingleRange() {
        return this.firstIndex == this.lastIndex;
    }

    /**
     * Lays out items from firstIndex onward until the page rect has no height left, an item
     * reports that it does not fit, or an item has break type 1. The pass repeats while it ends
     * interrupted. That happens when a floating or active shape is added during layout, and each
     * repeat starts again at firstIndex with the new obstacles in place. The whole method runs
     * only once until relayout, replaceText or deleteBackward clears layoutDone.
     */
    public void layoutPages(PageRenderer renderer) {
        synchronized (lock) {
            // Runs only while the page still has items to place and has not finished.
            // consumedHeight restarts from 0.
            if (!this.layoutDone && this.hasMore) {
                this.consumedHeight = 0.0f;
                try {
                    Document doc = this.layout;
                    List items = doc.getItems(sectionIndex);
                    // With no item list, the method returns with layoutDone still false, so a
                    // later call tries again.
                    if (items == null) {
                        return;
                    }
                    // The floating elements handed over by the given renderer are laid out against
                    // this page's rect first.
                    if (renderer != null && renderer.pendingShapes != null) {
                        Iterator it = renderer.pendingShapes.iterator();
                        while (it.hasNext()) {
                            ((FlowElement) it.next()).layoutItem(this, doc.getPageRect(this.sectionIndex), null);
                        }
                    }
                    this.layoutDone = false;
                    boolean continueLayout = false;
                    while (true) {
                        // The rect is fetched again on each pass, because the loop below moves its
                        // top down by each item's height.
                        RectF rect = doc.getPageRect(this.sectionIndex);
                        this.interrupted = false;
                        int itemsCount = items.size();
                        // A continuing pass stops at maxIndex instead of at the list end.
                        if (continueLayout) {
                            itemsCount = this.maxIndex;
                        }
                        boolean layoutResult = true;
                        ListItem state = null;
                        this.lastIndex = this.firstIndex;
                        int lastLaidOut = this.firstIndex;
                        boolean renderAsClipped = false;
                        ContentItem currentItem = null;
                        while (this.lastIndex < itemsCount && layoutResult && rect.height() > 0.0f) {
                            ContentItem item = (ContentItem) items.get(this.lastIndex);
                            // List numbering state carries from each item to the next.
                            item.setListItem(state);
                            RectF itemRect = item.getRect(pageIndex);
                            // outside the clip only items from the first intersecting one on are laid out again
                            if (clipRect == null || item instanceof FlowElement || itemRect == null
                                    || Units.intersects(clipRect, itemRect) || renderAsClipped) {
                                // Once an item meets the clip, every later item is laid out too.
                                // Earlier items that have a rect, are not flow elements and miss
                                // the clip keep their layout but still take up height.
                                if (!renderAsClipped && Units.intersects(clipRect, itemRect)) {
                                    renderAsClipped = true;
                                }
                                layoutResult = item.layoutItem(this, rect, currentItem);
                            }
                            state = item.getListItem();
                            float height = item.getHeight(pageIndex);
                            rect.top += height;
                            consumedHeight += height;
                            lastLaidOut = lastIndex;
                            // An interruption ends the pass with lastIndex on the item that caused
                            // it, before empty is cleared.
                            if (interrupted) {
                                break;
                            }
                            empty = false;
                            if (!layoutResult) {
                                break;
                            }
                            lastIndex++;
                            // An item with a span count of 1 ends the section here: hasMore is
                            // cleared and the item is marked dirty.
                            if (item.getSpanCount() == 1) {
                                hasMore = false;
                                item.setDirty(true);
                                break;
                            }
                            currentItem = item;
                        }
                        boolean repaintWhenInterrupted = false;
                        check: {
                            // When interrupted, the furthest reach is kept in maxIndex. Items up
                            // to lastIndex are laid out again, starting from the first one that
                            // has no rect or meets the clip (every item when there is no clip).
                            // isAttached then makes the outer loop run another pass.
                            if (interrupted) {
                                maxIndex = Math.max(lastIndex, maxIndex);
                                empty = true;
                                for (int i = firstIndex; i <= lastIndex; i++) {
                                    RectF r = ((ContentItem) items.get(i)).getRect(pageIndex);
                                    if (r == null || clipRect == null || Units.intersects(clipRect, r) || repaintWhenInterrupted) {
                                        repaintWhenInterrupted = true;
                                        ((ContentItem) items.get(i)).layout(this, false, false, false);
                                    }
                                }
                            } else {
                                if (!layoutResult || rect.height() <= 0.0f) {
                                    boolean repaintClippedAfterLayout = false;
                                    // Example: an earlier pass reached maxIndex 12 and this one
                                    // stopped at 9. Items from the first one meeting the clip up
                                    // to 12, and items 10 to 12 in any case, are laid out again,
                                    // with the flag true only for 12. One more pass then runs,
                                    // capped at 12, and it ends the section.
                                    if (maxIndex > lastIndex && !continueLayout) {
                                        empty = true;
                                        for (int i = firstIndex; i <= maxIndex; i++) {
                                            RectF r = ((ContentItem) items.get(i)).getRect(pageIndex);
                                            if (r == null || clipRect == null || Units.intersects(clipRect, r) || repaintClippedAfterLayout || i > lastIndex) {
                                                repaintClippedAfterLayout = true;
                                                ContentItem contentItem = (ContentItem) items.get(i);
                                                boolean isMax = i == maxIndex;
                                                contentItem.layout(this, isMax, false, false);
                                            }
                                        }
                                        interrupted = true;
                                        continueLayout = true;
                                        break check;
                                    }
                                    // Ending without a leftover reach means the section ends on
                                    // this page.
                                    hasMore = false;
                                }
                                if (continueLayout) {
                                    hasMore = false;
                                }
                                // lastIndex can end one past the last item. The loops elsewhere
                                // also stop at the list end.
                                if (lastIndex >= itemsCount) {
                                    lastIndex = itemsCount;
                                }
                            }
                        }
                        // With no new interruption, this pass is final. If the section ends here,
                        // items after the last one laid out, up to maxIndex, are laid out again
                        // with the last flag set and leave pendingShapes.
                        if (!isAttached()) {
                            if (!hasMore) {
                                for (int i = lastLaidOut + 1; i <= this.maxIndex; i++) {
                                    ContentItem obj = (ContentItem) items.get(i);
                                    obj.layout(this, true, false, true);
                                    if (pendingShapes != null && pendingShapes.contains(obj)) {
                                        pendingShapes.remove(obj);
                                    }
                                }
                            }
                            break;
                        }
                    }
                } catch (Exception e) {
                    // Errors are printed, but shapes are still sorted and layoutDone is still set.
                    // A failed pass is therefore not retried until relayout, replaceText or
                    // deleteBackward clears the flag.
                    e.printStackTrace();
                } catch (Throwable e2) {
                    e2.printStackTrace();
                }

                sortShapes();
                layoutDone = true;
            }
        }
    }

    private void sortShapes() {
        if (this.frontShapes != null) {
            Collections.sort(this.frontShapes, new FrontShapeComparator(this));
        }
        if (this.backShapes != null) {
            Collections.sort(this.backShapes, new BackShapeComparator(this));
        }
    }

    /**
     * Orders shapes by absolute depth, ignoring the sign. -3 against 2 gives 1, and -2 against 2
     * gives 0.
     */
    int compareByDepth(ShapeItem shapeItem, ShapeItem shapeItem2) {
        int i = 0;
        int abs = Math.abs(shapeItem.depth);
        int abs2 = Math.abs(shapeItem2.depth);
        if (abs != abs2) {
            i = abs > abs2 ? 1 : abs < abs2 ? -1 : 0;
        }
        return i;
    }

    /**
     * A shape is added when acceptFlag returns true or it has no page yet, and it is then bound to this
     * page. interrupted is assigned from the shape's active effect, not combined with its earlier
     * value. An active shape's bounds become the clip for the next layoutPages pass.
     */
    private void addShapeEntry(List list, ElementGroup group, BaseShape baseShape) {
        LayoutState2 layoutState = (LayoutState2) baseShape.effect;
        Document document = this.layout;
        if (baseShape.acceptFlag(this, Document.reflowMode ? 3 : 0) || layoutState.pageIndex == null) {
            list.add(new ShapeItem(this, group, baseShape, layoutState.zOrder));
            layoutState.pageIndex = pageIndex;
            this.interrupted = baseShape.hasActiveEffect();
            if (this.interrupted) {
                this.clipRect = baseShape.getBounds();
            }
        }
    }

    /**
     * Binds a floating element to this page. A new element interrupts the current pass. While the
     * pass is interrupted, the element's rect becomes the clip, even for an element already in the
     * list.
     */
    public void connect(FlowElement flowElement) {
        if (!this.hasAnchors) {
            this.hasAnchors = true;
        }
        if (this.floatingShapes == null) {
            this.floatingShapes = new ArrayList();
        }
        flowElement.setTag(this);
        if (!this.floatingShapes.contains(flowElement)) {
            this.interrupted = true;
            this.floatingShapes.add(flowElement);
        }
        if (this.interrupted) {
            this.clipRect = flowElement.getRect(this.pageIndex);
        }
    }

    /**
     * Queues the element once, for a later layoutPages call that receives this renderer.
     */
    public void disconnect(FlowElement flowElement) {
        if (this.pendingShapes == null) {
            this.pendingShapes = new ArrayList();
        }
        if (!this.pendingShapes.contains(flowElement)) {
            this.pendingShapes.add(flowElement);
        }
    }

    /**
     * Accepts shapes placed on this page or not placed yet. A zOrder above 0 goes to the front
     * list; 0 and below go to the back list. A nonzero anchor turns on obstacle collection.
     */
    public void addShapeObject(ElementGroup group, BaseShape baseShape) {
        LayoutState2 layoutState = (LayoutState2) baseShape.effect;
        if (layoutState.pageIndex == null || layoutState.pageIndex.intValue() == this.pageIndex) {
            if (!this.hasAnchors && layoutState.anchor != 0) {
                this.hasAnchors = true;
            }
            if (layoutState.zOrder > 0) {
                if (this.frontShapes == null) {
                    this.frontShapes = new ArrayList();
                }
                addShapeEntry(this.frontShapes, group, baseShape);
                return;
            }
            if (this.backShapes == null) {
                this.backShapes = new ArrayList();
            }
            addShapeEntry(this.backShapes, group, baseShape);
        }
    }

    /**
     * Removes every shape item of the group from both lists and lets each shape's effect visit
     * this page with false. Returns whether any removed shape was active. The clip and the group's
     * hasPending flag are cleared even when nothing matched.
     */
    public boolean removeShapesFor(ElementGroup elementGroup) {
        boolean z = false;
        if (this.frontShapes != null) {
            Iterator it = this.frontShapes.iterator();
            while (it.hasNext()) {
                ShapeItem shapeItem = (ShapeItem) it.next();
                if (shapeItem.owner == elementGroup) {
                    if (shapeItem.shape.hasActiveEffect()) {
                        z = true;
                    }
                    shapeItem.shape.visitEffect(this, false);
                    it.remove();
                }
            }
        }
        if (this.backShapes != null) {
            Iterator it2 = this.backShapes.iterator();
            while (it2.hasNext()) {
                ShapeItem shapeItem2 = (ShapeItem) it2.next();
                if (shapeItem2.owner == elementGroup) {
                    if (shapeItem2.shape.hasActiveEffect()) {
                        z = true;
                    }
                    shapeItem2.shape.visitEffect(this, false);
                    it2.remove();
                }
            }
        }
        this.clipRect = null;
        elementGroup.hasPending = false;
        return z;
    }

    /**
     * Collects active shapes whose layout-state owner is obj, compared by identity, with the front
     * list first.
     */
    private List findShapesFor(Object obj) {
        ArrayList arrayList = new ArrayList();
        if (this.frontShapes != null) {
            for (ShapeItem shapeItem : (List<ShapeItem>) this.frontShapes) {
                if (((LayoutState2) shapeItem.shape.effect).owner == obj && shapeItem.shape.hasActiveEffect()) {
                    arrayList.add(shapeItem);
                }
            }
        }
        if (this.backShapes != null) {
            for (ShapeItem shapeItem2 : (List<ShapeItem>) this.backShapes) {
                if (((LayoutState2) shapeItem2.shape.effect).owner == obj && shapeItem2.shape.hasActiveEffect()) {
                    arrayList.add(shapeItem2);
                }
            }
        }
        return arrayList;
    }

    /**
     * The first bounds are copied so that union does not enlarge a shape's own rect. Returns null
     * when obj owns no active shape.
     */
    public RectF getBoundsFor(Object obj) {
        RectF rectF = null;
        for (ShapeItem shapeItem : (List<ShapeItem>) findShapesFor(obj)) {
            if (rectF == null) {
                rectF = new RectF(shapeItem.shape.getBounds());
            } else {
                rectF.union(shapeItem.shape.getBounds());
            }
        }
        return rectF;
    }

    /**
     * Moves each active shape owned by obj by f and f2.
     */
    public void offsetShapesFor(Object obj, float f, float f2) {
        for (ShapeItem shapeItem : (List<ShapeItem>) findShapesFor(obj)) {
            shapeItem.shape.offset(f, f2);
        }
    }

    /**
     * Only anchored shapes placed in the current state (their container) add obstacle lines.
     */
    private void layoutShapes(List list, ArrayList lines, float x, float y, float bottom) {
        if (list != null) {
            for (int i = 0; i < list.size(); i++) {
                BaseShape shape = ((ShapeItem) list.get(i)).shape;
                LayoutState2 layoutState = (LayoutState2) shape.effect;
                if (layoutState.container == getState() && layoutState.anchor != 0) {
                    shape.drawWithEffect(this, lines, x, y, bottom);
                }
            }
        }
    }

    /**
     * Floating elements bound to this renderer's tag add obstacle lines, except exclude, which is
     * the state that buildSegments receives.
     */
    private void layoutFloatingShapes(List list, ArrayList lines, float x, float y, float bottom, Object exclude) {
        if (list != null) {
            for (int i = 0; i < list.size(); i++) {
                FlowElement flowElement = (FlowElement) list.get(i);
                if (flowElement.getTag() == getState() && flowElement != exclude) {
                    flowElement.layoutItems(this, lines, x, y, bottom);
                }
            }
        }
    }

    /**
     * Returns the smallest bottom among the obstacles plus 1, so bottoms of 120 and 95 give 96.
     * With no obstacles the result stays Float.MAX_VALUE, because adding 1 does not change it in
     * float. buildSegments tests for that value.
     */
    private float findLowestBottom(ArrayList segments) {
        float minBottom = 3.4028235E38f;
        Iterator it = segments.iterator();
        while (it.hasNext()) {
            minBottom = Math.min(((LineSegment) it.next()).bottom, minBottom);
        }
        return minBottom + 1.0f;
    }

    /**
     * Returns the free horizontal segments of a text line band after cutting out obstacles from
     * anchored shapes and floating elements, with each segment's free width cleared. Obstacles are
     * gathered only once hasAnchors is set.
     */
    @Override
    public TextLine[] buildSegments(float x, float y, float width, float bottom, float minHeight, Object state) {
        ArrayList obstacleBounds = new ArrayList();
        if (this.hasAnchors) {
            layoutShapes(this.backShapes, obstacleBounds, width, bottom, minHeight);
            layoutShapes(this.frontShapes, obstacleBounds, width, bottom, minHeight);
            layoutFloatingShapes(this.floatingShapes, obstacleBounds, width, bottom, minHeight, state);
        }
        ArrayList segments = new ArrayList();
        LineSegment segment = new LineSegment(x, y, width);
        segment.bottom = bottom;
        segments.add(segment);
        Iterator it = obstacleBounds.iterator();
        while (it.hasNext()) {
            LineSegment shape = (LineSegment) it.next();
            // The first segment's leading takes each obstacle's bottom in turn, so it ends with
            // the last obstacle's bottom.
            segment.leading = shape.bottom;
            // cut the obstacle's horizontal extent out of every free segment
            for (int i = 0; i < segments.size(); i++) {
                LineSegment line = (LineSegment) segments.get(i);
                // Example: a segment with left 0 and right 400 and an obstacle from 150 to 250
                // keeps 0 to 150, and a new segment is built from 250 and 400. An obstacle from 0
                // to 500 removes the segment. One from 300 to 500 trims its right edge to 300.
                if (!(shape.right <= line.left) && !(shape.left >= line.right)) {
                    if (shape.left <= line.left && shape.right >= line.right) {
                        segments.remove(i);
                        i--;
                    } else if (shape.left > line.left && shape.right < line.right) {
                        LineSegment newLine = new LineSegment(shape.right, line.right, width);
                        line.right = shape.left;
                        newLine.bottom = bottom;
                        newLine.leading = shape.bottom;
                        segments.add(i + 1, newLine);
                        // After a split or a left trim, the loop stops, so later segments are not
                        // checked against this obstacle.
                        break;
                    } else if (shape.left > line.left) {
                        line.right = shape.left;
                    } else if (shape.right < line.right) {
                        line.left = shape.right;
                        break;
                    }
                }
            }
        }
        // When all space is covered, the call is retried with the band moved to just below the
        // lowest obstacle. With lowest 96, bottom 600 and width 400, the third argument becomes
        // 96 and the fourth 296. The zero segment is used only when findLowestBottom returns
        // Float.MAX_VALUE.
        if (segments.size() <= 0) {
            float lowest = findLowestBottom(obstacleBounds);
            if (lowest != Float.MAX_VALUE) {
                return buildSegments(x, y, lowest, (lowest + bottom) - width, minHeight, state);
            }
            segments.add(new LineSegment(0.0f, 0.0f, 0.0f));
        }
        for (int i2 = 0; i2 < segments.size(); i2++) {
            ((LineSegment) segments.get(i2)).setFreeWidth(null);
        }
        return (TextLine[]) segments.toArray(new LineSegment[segments.size()]);
    }

    /**
     * Returns the layout style of the page's first item, or null when firstIndex is past the list
     * end.
     */
    public TableRow getFirstItem() {
        List items = layout.getItems(sectionIndex);
        if (items != null && items.size() > 0 && items.size() > firstIndex) {
            return ((ContentItem) items.get(firstIndex)).getLayoutStyle();
        }
        return null;
    }

    @Override
    public boolean isInteractive() {
        return layout.isInteractive();
    }

    /**
     * The items' text, a line each (none for an item without text here). Returns "" when the
     * section has no items.
     */
    public String getText() {
        String text = "";
        List items = layout.getItems(sectionIndex);
        if (items != null) {
            for (int i = firstIndex; i <= lastIndex && i < items.size(); i++) {
                text = addLine(text, ((ContentItem) items.get(i)).getText(pageIndex));
            }
        }
        return text;
    }

    /** The text with the part after it on a line of its own; an empty one adds no line. */
    static String addLine(String text, String part) {
        return text + (text.isEmpty() || part.isEmpty() ? "" : "\n") + part;
    }

    /**
     * Maps a view point to an item on this page and returns its HitInfo, or null. With fuzzy set,
     * points outside every item snap to the nearest item.
     */
    public HitInfo hitTest(float x, float y, boolean fuzzy) {
        List items = layout.getItems(sectionIndex);
        if (items == null || items.size() <= firstIndex) {
            return null;
        }
        // Example: x 300 at scaleX 2 with a left margin of 40 gives 110. Fixed layout measures y
        // from the page top; otherwise the top margin is removed.
        float localX = x / scaleX - layout.leftMargin;
        float localY = y / scaleY - (Document.isFixedLayout() ? 0.0f : layout.topMargin);
        if (fuzzy) {
            localX = Math.max(localX, 0.0f);
            localY = Math.max(localY, 0.0f);
        }
        HitInfo hitInfo = new HitInfo();
        ContentItem item = (ContentItem) items.get(firstIndex);
        // Item bands start at the first item's rect top, or at 0 if that item is hidden or has no
        // rect. Each band then adds the item's height.
        float startY;
        if (!item.isHidden()) {
            RectF itemRect = item.getRect(pageIndex);
            startY = itemRect != null ? itemRect.top : 0.0f;
        } else {
            startY = 0.0f;
        }
        int i = firstIndex;
        while (i <= lastIndex && i < items.size()) {
            ContentItem contentItem = (ContentItem) items.get(i);
            float itemHeight = contentItem.getHeight(pageIndex);
            if (!fuzzy) {
                // A hidden flow element with a table is tested against the table row for this
                // page's depth instead of against its band.
                if (contentItem instanceof FlowElement && contentItem.isHidden()) {
                    TableLayout table = ((FlowElement) contentItem).getContentElement();
                    if (table != null) {
                        int depth = getDepth();
                        float rowY = table.getRowY(depth);
                        float rowHeight = table.getRowHeight(depth);
                        if (localY >= rowY && localY <= rowY + rowHeight) {
                            float rowX = table.getRowX(depth);
                            float tableWidth = table.resolveWidth(layout);
                            if (localX >= rowX && localX <= tableWidth + rowX) {
                                if (contentItem.hitTest(hitInfo, localX, localY, this, fuzzy)) {
                                    hitInfo.index = i;
                                    break;
                                }
                                hitInfo.reset();
                                break;
                            }
                        }
                    }
                } else {
                    if (startY <= localY && startY + itemHeight >= localY) {
                        if (contentItem.hitTest(hitInfo, localX, localY, this, fuzzy)) {
                            hitInfo.index = i;
                            break;
                        }
                        hitInfo.reset();
                        break;
                    } else if (startY > localY) {
                        i = lastIndex + 1;
                        break;
                    }
                }
            } else if (localY <= startY || startY + itemHeight >= localY) {
                if (contentItem.hitTest(hitInfo, localX, localY, this, fuzzy)) {
                    hitInfo.index = i;
                    break;
                }
                hitInfo.reset();
                break;
            } else if (i == lastIndex || i == items.size() - 1) {
                if (contentItem.hitTest(hitInfo, localX, 1.0f + startY, this, fuzzy)) {
                    hitInfo.index = i;
                    break;
                }
                hitInfo.reset();
                break;
            }
            i = i + 1;
            startY += itemHeight;
        }
        // A band match whose item hitTest fails still returns the reset HitInfo.
        if (i <= lastIndex) {
            hitInfo.page = pageIndex;
            hitInfo.finish();
            hitInfo.attach(hitInfo);
            return hitInfo;
        }
        return null;
    }

    /**
     * Asks the hit item whether the hit fits. Returns null when the section has no items.
     */
    public Boolean resolveHit(HitInfo hitInfo) {
        List items = layout.getItems(sectionIndex);
        return items == null ? null : ((ContentItem) items.get(hitInfo.index)).checkFit(hitInfo, this);
    }

    /**
     * Collects the selected ranges of this page's items. An end on another page widens the range
     * to this page's first or last item, and that end is passed to the items as null. Returns null
     * when an index is -1 or there are no items.
     */
    public ArrayList getSelectionItems(HitInfo startHit, HitInfo endHit) {
        ArrayList selection = null;
        int startIdx = firstIndex;
        int endIdx = lastIndex;
        if (pageIndex == startHit.page) {
            startIdx = startHit.index;
        } else {
            startHit = null;
        }
        if (pageIndex == endHit.page) {
            endIdx = endHit.index;
        } else {
            endHit = null;
        }
        if (startIdx != -1 && endIdx != -1) {
            ArrayList result = new ArrayList();
            List items = layout.getItems(sectionIndex);
            if (items != null) {
                for (int i = startIdx; i <= endIdx && i < items.size(); i++) {
                    ContentItem item = (ContentItem) items.get(i);
                    HitInfo itemStart = (startHit != null && i == startHit.index) ? startHit : null;
                    HitInfo itemEnd = (endHit != null && i == endHit.index) ? endHit : null;
                    item.collectRange(itemStart, itemEnd, result, pageIndex);
                }
                selection = result;
            }
        }
        return selection;
    }

    /**
     * The items' chunks, a line each; null chunks are skipped. Returns "" when no item yields
     * text, and null when an index is -1 or there are no items.
     */
    public String getSelectedText(HitInfo startHit, HitInfo endHit) {
        String text = null;
        int startIdx = (pageIndex == startHit.page) ? startHit.index : firstIndex;
        int endIdx = (pageIndex == endHit.page) ? endHit.index : lastIndex;
        if (startIdx == -1 || endIdx == -1) {
            return null;
        }
        List items = layout.getItems(sectionIndex);
        if (items != null) {
            text = "";
            for (int i = startIdx; i <= endIdx && i < items.size(); i++) {
                HitInfo hitInfo = (i == startIdx && pageIndex == startHit.page) ? startHit : null;
                ContentItem item = (ContentItem) items.get(i);
                HitInfo hitInfo2 = (i == endIdx && pageIndex == endHit.page) ? endHit : null;
                String chunk = item.getTextBetween(hitInfo, hitInfo2, pageIndex);
                text = (chunk != null) ? addLine(text, chunk) : text;
            }
        }
        return text;
    }

    /**
     * Inserts the text at the hit item and clears layoutDone, so the next layoutPages call lays
     * the page out again. An index past the list end does nothing.
     */
    public void replaceText(String replacement, HitInfo hitInfo) {
        synchronized (lock) {

            List items = layout.getItems(sectionIndex);
            if (items != null && items.size() > hitInfo.index) {

                ContentItem item = (ContentItem) items.get(hitInfo.index);
                item.insertText(replacement, hitInfo);
                layoutDone = false;
                notifyItemChanged(item);
            }

        }
    }

    /**
     * Returns the unit that a backward delete joins into, or null. Only an unfrozen delegating
     * element right before the hit qualifies. If that element is joined, the search goes back to
     * the nearest earlier delegating element that is not joined. hitInfo.index moves to the unit
     * found.
     */
    private ContentItem findPrevUnit(List items, HitInfo hitInfo) {
        int i = hitInfo.index;
        hitInfo.previousIndex = i;
        ContentItem contentItem;
        if (i - 1 >= firstIndex) {
            int prev = i - 1;
            contentItem = (ContentItem) items.get(prev);
            if (contentItem instanceof DelegatingElement && !contentItem.frozen) {
                hitInfo.index = prev;
                if (contentItem.isJoined()) {
                    // walk back to the first unit that is not joined to the previous one
                    ContentItem candidate;
                    // Example: hit 5, with items 4 and 3 joined and item 2 not joined, gives item
                    // 2 at index 2. If the page start is reached first, item 4 is returned with
                    // index 4.
                    do {
                        if (prev - 1 < firstIndex) {
                            return contentItem;
                        }
                        prev--;
                        candidate = (ContentItem) items.get(prev);
                    } while (!(candidate instanceof DelegatingElement) || candidate.isJoined());
                    hitInfo.index = prev;
                    contentItem = candidate;
                }
            } else {
                contentItem = null;
            }
        } else {
            contentItem = null;
        }
        return contentItem;
    }

    /**
     * When the current item can join and a previous unit exists, the item is merged into that unit
     * and detached. Both are reported changed and an undo entry is recorded. If no previous unit
     * is found, contentItem becomes null and nothing is deleted; otherwise the item's own
     * removeRun deletes the character before the caret.
     */
    public boolean deleteBackward(HitInfo hitInfo) {
        boolean z = false;
        synchronized (lock) {
            List items = layout.getItems(sectionIndex);
            if (items != null && items.size() > hitInfo.index) {
                ContentItem contentItem = (ContentItem) items.get(hitInfo.index);
                // Joining needs the item's consent and a previous item on this page.
                if (contentItem.canJoin(hitInfo) && hitInfo.index - 1 >= firstIndex) {
                    hitInfo.previousIndex = hitInfo.index;
                    ContentItem findPrevUnit = findPrevUnit(items, hitInfo);
                    if (findPrevUnit != null) {
                        hitInfo.moved = true;
                        findPrevUnit.enter(hitInfo);
                        findPrevUnit.connect(contentItem, hitInfo);
                        findPrevUnit.setJoined(true);
                        contentItem.attach();
                        notifyItemChanged(findPrevUnit);
                        notifyItemChanged(contentItem);
                        UndoManager.getInstance().record(hitInfo, null, null);
                        hitInfo.previousIndex = -1;
                        layoutDone = false;
                        return true;
                    }
                    contentItem = findPrevUnit;
                }
                if (contentItem != null) {
                    notifyItemChanged(contentItem);
                    z = contentItem.removeRun(hitInfo);
                    layoutDone = false;
                }
            }
        }
        return z;
    }

    /**
     * A flow element redraws its content for the hit. Otherwise, when previousIndex names a
     * delegating element, the hit moves to that element's start at row 0, column 0, offset 0 and
     * is marked changed. The current item then disconnects the element and is marked joined, and
     * the element is set to phase 2.
     */
    public void restoreCursor(HitInfo hitInfo) {
        synchronized (lock) {
            int i = hitInfo.index;
            List items = layout.getItems(sectionIndex);
            if (items != null && items.size() > i) {
                ContentItem contentItem = (ContentItem) items.get(i);
                if (contentItem instanceof FlowElement) {
                    ((FlowElement) contentItem).drawContent(hitInfo);
                } else if (hitInfo.previousIndex < items.size()) {
                    ContentItem contentItem2 = (ContentItem) items.get(hitInfo.previousIndex);
                    if (contentItem2 instanceof DelegatingElement) {
                        hitInfo.index = hitInfo.previousIndex;
                        hitInfo.previousIndex = -1;
                        hitInfo.moved = true;
                        hitInfo.setRow(0);
                        hitInfo.setCol(0);
                        hitInfo.setCharOffset(0);
                        hitInfo.changed = true;
                        contentItem.disconnect(contentItem2);
                        contentItem.setJoined(true);
                        contentItem2.setPhase(2);
                    }
                }
            }
        }
    }

    /**
     * True only for a hit on the page's first item, and only when that item lets the hit join.
     */
    public boolean moveToEnd(HitInfo hitInfo) {
        if (hitInfo.index == firstIndex) {
            List items = layout.getItems(sectionIndex);
            if (items != null && items.size() > hitInfo.index) {
                return ((ContentItem) items.get(firstIndex)).canJoin(hitInfo);
            }
        }
        return false;
    }

    /**
     * Moves the hit into the last item on this page, capped at the list end. Example: lastIndex 7
     * with 20 items gives 7. If entering item 7 fails and item 6 is on the page, item 6 is entered
     * instead.
     */
    public void getOffsetAt(HitInfo hitInfo) {
        List items = layout.getItems(sectionIndex);
        if (items != null && items.size() > hitInfo.index) {
            hitInfo.index = Math.min(lastIndex, items.size() - 1);
            if (!((ContentItem) items.get(hitInfo.index)).enter(hitInfo) && hitInfo.index - 1 >= firstIndex) {
                hitInfo.index = Math.min(lastIndex - 1, items.size() - 1);
                ((ContentItem) items.get(hitInfo.index)).enter(hitInfo);
            }
        }
    }

    /**
     * Returns the cell span of the hit item for this page, or 0 when the index is off this page or
     * past the list end.
     */
    public int getItemOffset(HitInfo hitInfo) {
        int i = hitInfo.index;
        int offset;
        if (firstIndex <= i && lastIndex >= i) {
            List items = layout.getItems(sectionIndex);
            if (items != null && i < items.size()) {
                ContentItem contentItem = (ContentItem) items.get(i);
                offset = contentItem != null ? contentItem.getCellSpan(pageIndex, hitInfo) : 0;
            } else {
                offset = 0;
            }
        } else {
            offset = 0;
        }
        return offset;
    }

    /**
     * Forwards the change to the document, if there is one.
     */
    public void notifyItemChanged(ContentItem contentItem) {
        if (layout != null) {
            layout.notifyItemChanged(contentItem);
        }
    }

}
