/*
 * Wraps a TableLayout as an element of the document tree and passes drawing, measuring, layout,
 * hit testing, selection, search, text extraction, editing and export on to it. Each call first
 * checks for a table. Without one, it returns a neutral result such as nothing drawn, zero, null
 * or an empty string, and layout reserves a line of the default font instead. Style and delete
 * edits mark a ChangeTracker that is created on first use.
 */
package com.SyneDor.layout;

import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.text.TextPaint;

import com.SyneDor.export.Canvas2;
import com.SyneDor.selection.HitInfo;
import com.quaviza.graphics.FilterCanvas;
import com.quaviza.layout2.DocumentStyle;

import java.util.ArrayList;
import java.util.List;

public class TableElement extends ElementGroup {
    private TableLayout table;
    protected String tag;

    public TableElement(TableLayout tableLayout) {
        this.table = null;
        this.tag = "tbl";
        this.table = tableLayout;
    }

    /**
     * This constructor starts with no table but a documentStyle, so layoutIn takes its
     * default-font branch until setTable supplies a table.
     */
    public TableElement(DocumentStyle aLevel) {
        this.table = null;
        this.tag = "tbl";
        this.documentStyle = aLevel;
    }

    public TableLayout getTable() {
        return this.table;
    }

    /** Sets the table only if none is set yet. */
    public void setTable(TableLayout tableLayout) {
        if (this.table == null) {
            this.table = tableLayout;
        }
    }

    @Override
    public void draw(FilterCanvas canvas, int fixedWidth) {
        // The canvas state is saved and restored around the table's drawing. A table whose row
        // height is zero is skipped.
        canvas.save();
        if (this.table != null && this.table.getRowHeight(fixedWidth) > 0.0f) {
            this.table.draw(canvas);
        }
        canvas.restore();
    }

    @Override
    public float getHeight(int i) {
        if (this.table != null) {
            return this.table.getRowHeight(i);
        }
        return super.getHeight(i);
    }

    @Override
    public boolean layoutIn(PageRenderer resolver, RectF aBlockState, ElementGroup rootNode) {
        boolean flag = true;
        // The table lays out into a copy, so this call leaves the caller's aBlockState unchanged.
        RectF aBlockState2 = new RectF(aBlockState);
        if (this.table != null) {
            this.table.parentCell = getParentCell();
            // The parent cell and fixed layout are set on the table before layoutTable runs.
            // layoutHeight then takes the table's row height at the renderer's depth.
            this.table.fixedLayout = true;
            flag = this.table.layoutTable(resolver, aBlockState2);
            this.layoutHeight = this.table.getRowHeight(resolver.getDepth());
        } else {
            TextPaint paint = new TextPaint();
            Typeface typeface = Typeface.defaultFromStyle(0);
            paint.setTextSize(this.documentStyle.defaultStyle.fontSize);
            paint.setTypeface(typeface);
            Paint.FontMetrics fontMetrics = paint.getFontMetrics();
            // The height is one line of the default typeface at the style's font size plus 16 /
            // fontSize × scale. If descent - ascent is 14 at size 12 and scale 1, the height is 14
            // + 1.33 ≈ 15.33.
            this.layoutHeight = (fontMetrics.descent - fontMetrics.ascent) + 16.0f / this.documentStyle.defaultStyle.fontSize * this.documentStyle.scale;
        }
        // The renderer is reset only when it is its own state, it is empty, and this element takes
        // up height.
        if (resolver.getState() == resolver && resolver.isEmpty() && this.layoutHeight > 0.0f) {
            resolver.reset();
        }
        return flag;
    }

    @Override
    public void arrange(PageRenderer resolver, boolean recursive) {
        if (this.table != null) {
            this.table.visitEffect(resolver, recursive);
        }
    }

    @Override
    public TableRow getLayoutStyle() {
        if (this.table != null) {
            return this.table.getLayoutStyle();
        }
        return null;
    }

    @Override
    public float getWidth(int i) {
        if (this.table != null) {
            // The width comes from the table's resolveWidth with null and does not depend on i.
            return this.table.resolveWidth(null);
        }
        return 0.0f;
    }

    @Override
    public boolean hitTest(HitInfo hitInfo, float x, float y, PageRenderer renderer, boolean overlap) {
        if (this.table != null) {
            return this.table.hitTest(hitInfo, x, y, renderer, overlap);
        }
        return false;
    }

    @Override
    public void collectRange(HitInfo start, HitInfo end, ArrayList arrayList, int pageIndex, float x, float y) {
        if (this.table != null) {
            this.table.appendCellRange(start, end, arrayList, pageIndex);
        }
    }

    @Override
    public String getTextBetween(HitInfo selectionStart, HitInfo selectionEnd, int level) {
        if (this.table != null) {
            return this.table.getCellText(selectionStart, selectionEnd, level);
        }
        return "";
    }

    @Override
    public int countMatches(String query) {
        if (this.table != null) {
            return this.table.countMatches(query);
        }
        return 0;
    }

    @Override
    public boolean collectHitRects(ArrayList rects, int pageIndex, float offsetX, float offsetY, boolean all) {
        if (this.table != null) {
            return this.table.collectHitRects(rects, pageIndex, offsetX, offsetY, all);
        }
        return false;
    }

    /** The text of its cells' paragraphs on the page, a line each. */
    @Override
    public String getText(int pageIndex) {
        // Lines are joined with PageRenderer.addLine over rows, then cells, then each cell's
        // groups. With no table the text is empty.
        String text = "";
        if (this.table != null) {
            for (List<FloatingObject> row : this.table.rowCells) {
                for (FloatingObject cell : row) {
                    for (ElementGroup group : cell.groups) {
                        text = PageRenderer.addLine(text, group.getText(pageIndex));
                    }
                }
            }
        }
        return text;
    }

    @Override
    public Boolean checkFit(HitInfo hitInfo, PageRenderer resolver) {
        // Without a table the result is null rather than false.
        Boolean found = null;

        if (this.table != null) {
            found = this.table.applySelection(hitInfo, resolver);
        }

        return found;
    }

    @Override
    public void insertText(String styleName, HitInfo hitInfo) {
        if (this.table != null) {
            this.table.applyStyle(styleName, hitInfo);
        }
        // The change is marked even when there is no table to apply the style to.
        if (this.changeTracker == null) {
            this.changeTracker = new ChangeTracker(this);
        }
        this.changeTracker.markChanged();
    }

    @Override
    public boolean removeRun(HitInfo hitInfo) {
        boolean z = false;
        if (this.table != null) {
            // Only a hit that the table contains marks a change, and the result reports whether it
            // did.
            z = this.table.containsPoint(hitInfo);
            if (z) {
                if (this.changeTracker == null) {
                    this.changeTracker = new ChangeTracker(this);
                }
                this.changeTracker.markChanged();
            }
        }
        return z;
    }

    @Override
    public int getCellSpan(int mode, HitInfo hitInfo) {
        if (this.table != null) {
            return this.table.getCellSpan(mode, hitInfo);
        }
        return 0;
    }

    @Override
    public void writeTable(Canvas2 canvas, int indent, String info, boolean simulate) {
        if (this.table != null) {
            this.table.writeTable(canvas, indent, info, simulate);
        }
    }

    @Override
    public void selectCell(HitInfo first) {
        // A null hit is ignored.
        if (this.table != null && first != null) {
            this.table.selectCell(first);
        }
    }
}
