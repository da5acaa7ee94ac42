/*
 * A single line of laid-out text, split into LineSegment segments, with an optional list label
 * drawn at its left. Row offsets are mapped to segments by adding up each segment's text length,
 * and the matching segment does the inserting, deleting or locating. layoutRow draws each
 * segment's runs and then the label. The row keeps the largest font size that setRowInfo has seen
 * and uses that item's paint for drawing and caret height.
 */
package com.SyneDor.layout;

import android.graphics.RectF;

import java.util.ArrayList;

import com.SyneDor.selection.HitInfo;
import com.quaviza.graphics.FilterCanvas;
import com.quaviza.text2.EditableText;
import com.quaviza.layout2.DocumentStyle;
import com.quaviza.layout2.LineState;
import com.quaviza.layout2.ListItem;
import com.quaviza.layout2.TextLine;
import com.quaviza.error.AppContext;

public class TableRow extends LineState
{

    protected ListItem rowInfo = null;

    protected float rowOffset = 0;

    public TableRow(AppContext context, float fontSize, int startRun, int startChar, float topSpace)
    {
        // fontSize is stored in x, startRun in sectionIndex, startChar in paragraphIndex and
        // topSpace in width. The row starts out not dirty.
        this.context = context;
        this.x = fontSize;
        this.sectionIndex = startRun;
        this.paragraphIndex = startChar;
        this.width = topSpace;
        dirty = false;

    }

    /**
     * The start run and char default to 0.
     */
    public TableRow(AppContext fc, float fontSize, float topSpace)
    {
        this(fc, fontSize, 0, 0, topSpace);
    }

    /**
     * Sets list item; its paint is used when its size is the largest so far.
     * 
     * @param listItem the list item
     * @param leftRow the left row
     */
    public void setRowInfo(ListItem listItem, float leftRow)
    {
        this.rowInfo = listItem;
        // computeRowOffset subtracts leftRow from the first segment's start, so a start of 40 and
        // leftRow 18 put the label at x 22.
        this.rowOffset = leftRow;
        float addRow = this.rowInfo.style.textSize;
        // The comparison is strict, so a tie keeps the earlier item's paint.
        if (this.maxFontSize == null || addRow > this.maxFontSize.floatValue())
        {
            this.maxFontSize = Float.valueOf(addRow);
            this.paint = this.rowInfo.paint;
        }
    }

    /**
     * Update column widths.
     * 
     * @param freeWidth the available width
     * @param elem the element
     */
    public void updateColumnWidths(float freeWidth, Object elem)
    {
        // Without segments nothing changes.
        if (this.segments == null)
        {
            return;
        }
        // A SpacerElement with bounds replaces freeWidth by the width of its bounds.
        if (elem instanceof SpacerElement)
        {
            RectF percent = ((SpacerElement) elem).getBounds();
            if (percent != null)
            {
                freeWidth = percent.width();
            }
        }
        for (TextLine segment : this.segments)
        {
            // Each segment is widened to freeWidth, or to its used width when that is larger, so
            // right never cuts into laid-out text. Width 100 with used 70 gives free 30, and used
            // 120 gives right = left + 120 with free 0.
            float width = segment.getUsedWidth();
            if (freeWidth < width)
            {
                segment.right = segment.left + width;
                segment.setFreeWidth(Float.valueOf(0.0f));
            }
            else
            {
                segment.right = segment.left + freeWidth;
                segment.setFreeWidth(Float.valueOf(freeWidth - width));
            }
        }
    }

    /**
     * Draws the list label of the row.
     * 
     * @param canvas the canvas to render the text on
     * @param fc the document style
     * @param rowHeight the row height
     * @param lx the left x-axis location
     * @param rowY the row y-axis location
     */
    protected void drawRowText(FilterCanvas canvas, DocumentStyle fc, float rowHeight, float lx, float rowY)
    {
        float yOffset = 0;
        // textAlignment sets the label's vertical place in rowHeight: 0 at the top, 1 centred, 3
        // at the bottom, and any other value in proportion to the ascent. Subtracting getAscent
        // moves from the label's top to its baseline. With rowHeight 30 and label height 20,
        // centring adds 5 before the ascent term.
        switch (fc.textAlignment)
        {
        case 0:
            yOffset = -this.rowInfo.getAscent();
            break;
        case 1:
            yOffset = (rowHeight - this.rowInfo.getHeight()) / 2.0f - this.rowInfo.getAscent();
            break;
        case 3:
            yOffset = (rowHeight - this.rowInfo.getHeight() - this.rowInfo.getAscent());
            break;
        default:
            yOffset = (rowHeight - this.rowInfo.getHeight()) * Math.abs(this.rowInfo.getAscent())
                    / this.rowInfo.getHeight() - this.rowInfo.getAscent();
            break;
        }

        // The canvas filter is set on the label's paint just for this draw, and the paint's filter
        // is then set to null.
        if (canvas.colorFilter != null) this.rowInfo.paint.setColorFilter(canvas.colorFilter);
        canvas.drawText(this.rowInfo.label, lx, rowY + yOffset, this.rowInfo.paint);
        if (canvas.colorFilter != null) this.rowInfo.paint.setColorFilter(null);
    }

    /**
     * Computes the row offset.
     * 
     * @return the offset of row
     */
    protected float computeRowOffset()
    {
        float f = 0.0f;
        // Returns 0 when the row has no segments.
        if (this.segments != null && this.segments.length > 0)
        {
            f = this.segments[0].getStartX() - this.rowOffset;
        }
        return f;
    }

    /**
     * Lays out the text in the row.
     * 
     * @param canvas the canvas to render the text on
     * @param y the y-axis location of the row
     * @param aLevel the document style
     */
    public float layoutRow(FilterCanvas canvas, float y, DocumentStyle aLevel)
    {
        try
        {
            if (this.segments != null)
            {
                for (int i = 0; i < this.segments.length; i++)
                {
                    TextLine segment = this.segments[i];
                    // y ends as the last segment's top; the label is drawn below the space above
                    // the text, as the runs are. With no segments, the passed-in y is used.
                    y = segment.top;
                    segment.baseline = segment.drawRuns(canvas, segment.left, aLevel, this.lineHeight, this.isLastLine, this.paint, this.lineSpacing);
                }
            }
            if (this.rowInfo != null)
            {
                float rowOffset = computeRowOffset();
                drawRowText(canvas, aLevel, this.lineHeight, rowOffset, y + this.lineSpacing);
            }
        }
        catch (Throwable th)
        {
            // Any failure while drawing is printed and swallowed, so the row still reports its
            // height.
            th.printStackTrace();
        }
        // The returned height is lineHeight plus lineSpacing, whether or not drawing succeeded.
        return this.lineHeight + this.lineSpacing;
    }

    public boolean locateFloatPosition(HitInfo hitInfo, DocumentStyle aLevel, PageRenderer resolver, float segmentWidth)
    {
        // segments must be non-null here, because its length is read without a check.
        int start = 0;
        int offset = 0;
        boolean isFound = false;
        while (start < this.segments.length && !isFound)
        {
            LineSegment segment = (LineSegment) this.segments[start];
            // The first segment whose right edge reaches segmentWidth takes the hit, with x made
            // relative to the segment and isLastLine turning off justify. The lengths of the
            // earlier segments are then added to the offset.
            if (segment.left >= segmentWidth || (segment.left <= segmentWidth && segment.right >= segmentWidth))
            {
                segment.layoutRange(hitInfo, aLevel, resolver, segmentWidth - segment.left, this.isLastLine);
                hitInfo.addOffset(offset);
                isFound = true;
            }
            else if (segment.right < segmentWidth && start == this.segments.length - 1)
            {
                // When x is past the last segment, the caret goes after all its text, with bounds
                // taken from its used width.
                hitInfo.setCharOffset(segment.getTextLength() + offset);
                hitInfo.bounds.left = segment.left + segment.getUsedWidth();
                hitInfo.bounds.right = hitInfo.bounds.left + segment.getLastCharX();
                isFound = true;
            }
            else
            {
                // offset adds up the text lengths of the segments skipped so far.
                offset += segment.getTextLength();
                start++;
            }
        }
        return isFound;
    }

    public EditableText insertRowText(String text, int i)
    {
        EditableText block;
        if (this.segments == null)
        {
            // A row with no segments gets a new unformatted block that holds the text.
            block = new EditableText();
            block.hasFormat = false;
            block.formatIndex = 0;
            block.insertText(text, 0);
        }
        else
        {
            for (int start = 0; start < this.segments.length; start++)
            {
                LineSegment segment = (LineSegment) this.segments[start];
                // Each segment gets i relative to itself. On null, i is reduced by the segment's
                // drawn length and the next segment is tried, and null is returned after all
                // segments fail.
                block = segment.insertText(text, i);
                if (block != null)
                {
                    return block;
                }
                i -= segment.getDrawnLength();
            }
            return null;
        }
        return block;
    }

    public boolean locateCell(HitInfo hitInfo, int nIndex, PageRenderer resolver, DocumentStyle aLevel)
    {
        int start = 0;
        boolean isFound = false;
        if (this.segments == null)
        {
            return false;
        }
        int offset = 0;
        while (start < this.segments.length)
        {
            LineSegment segment = (LineSegment) this.segments[start];
            int offset2 = segment.getTextLength() + offset;
            // A segment covers offset through offset2 inclusive, so a boundary goes to the earlier
            // segment. With lengths 5 and 4, nIndex 5 picks the first segment at local index 5.
            if (offset > nIndex || offset2 < nIndex)
            {
                offset = offset2;
                start++;
            }
            else
            {
                if (segment.locateOffset(hitInfo, nIndex - offset, resolver, aLevel, this.isLastLine))
                {
                    // On success, the offset is made row-relative, and the bounds run from the
                    // segment's top to the larger of its computed baseline and its bottom.
                    hitInfo.addOffset(offset);
                    hitInfo.bounds.top = segment.top;
                    hitInfo.bounds.bottom = segment.computeBaseline(aLevel, this.lineHeight, this.lineSpacing, this.paint);
                    hitInfo.bounds.bottom = Math.max(segment.bottom, hitInfo.bounds.bottom);
                    isFound = true;
                }
                // The search stops at the first covering segment, even when locateOffset fails
                // there.
                return isFound;
            }
        }
        return isFound;
    }

    public EditableText findRowBlock(int nIndex, HitInfo hitInfo)
    {
        if (this.segments == null)
        {
            return null;
        }
        int start = 0;
        int offset = 0;
        while (start < this.segments.length)
        {
            LineSegment segment = (LineSegment) this.segments[start];
            int offset2 = segment.getTextLength() + offset;
            if (offset > nIndex || offset2 < nIndex)
            {
                offset = offset2;
                start++;
            }
            else
            {
                // nIndex is passed whole along with the segment's start offset, which
                // findTextBlock subtracts.
                EditableText block = segment.findTextBlock(nIndex, offset, hitInfo);
                if (block == null)
                {
                    return null;
                }
                return block;
            }
        }
        return null;
    }


    /**
     * Adds the rects of the matches of text on the row, offset by offsetX and offsetY, to rects.
     * Returns whether there was any.
     */
    public boolean searchRow(ArrayList rects, float y, String text, DocumentStyle aLevel, float offsetX, float offsetY, boolean clear)
    {
        boolean found = false;
        if (this.segments != null)
        {
            for (TextLine segment : this.segments)
            {
                // findMatches is called before the result is combined with found, so every segment
                // adds its rects even after an earlier match.
                found = segment.findMatches(rects, text, segment.left, aLevel, this.lineHeight, this.isLastLine, this.paint, this.lineSpacing, offsetX, offsetY, clear) || found;
            }
        }
        return found;
    }

}
