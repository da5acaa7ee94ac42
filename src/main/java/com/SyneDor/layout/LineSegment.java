/*
 * Handles one horizontal span of a text line, from left to right at a given top, whose runs map
 * offsets in the span onto EditableText blocks. insertText and findTextBlock add up each run's
 * length with trailing characters to find the run that holds an offset, then edit that run's
 * block. layoutRange maps an x position to a character, and locateOffset maps a character back to
 * an x position. Both methods use the same extra justify spacing, which applies when the paragraph
 * is distributed, or when it is justified, the line is not flagged as last and the renderer is not
 * interactive.
 */
package com.SyneDor.layout;

import android.graphics.RectF;

import com.SyneDor.selection.HitInfo;
import com.quaviza.text2.EditableText;
import com.quaviza.layout2.DocumentStyle;
import com.quaviza.layout2.TextLine;
import com.quaviza.layout2.TextLine2;
import com.quaviza.error.ColorUtils;

import java.util.List;

public class LineSegment extends TextLine {

    /**
     * The segment starts fully free: the free width and its trimmed form both equal right minus
     * left, so left 10 and right 110 give 100.
     */
    public LineSegment(float left, float right, float top) {
        this.top = top;
        this.left = left;
        this.right = right;
        this.freeWidth = this.right - this.left;
        this.freeWidthTrimmed = this.freeWidth;
    }

    public EditableText insertText(String text, int i) {
        EditableText block;
        int j = 0;
        int k = 0;
        // j is the offset where the current run starts, and the first run whose end j + l reaches
        // i takes the text, so an offset on a boundary goes to the earlier run. With runs of
        // length 3 and 4 and i = 3, the first run gets k = 3 and the text is appended at its end.
        for (TextLine2 line : (List<TextLine2>) this.runs) {
            int l = line.getLengthWithTrailing();
            if (i <= j + l) {
                k = (i != 0 && i >= j && i <= j + l) ? i - j : 0;
                block = (EditableText) line.run;
                block.insertText(text, line.startIndex + k);
                return block;
            } else {
                j += l;
            }
        }

        // When no run reaches i, a segment with no runs gets a new unformatted block that holds
        // the text. Otherwise null is returned, and TableRow.insertRowText then tries the next
        // segment.
        if (this.runs.size() == 0) {
            block = new EditableText();
            block.hasFormat = false;
            block.formatIndex = 0;
            block.insertText(text, 0);
        } else {
            block = null;
        }

        return block;
    }

    public void layoutRange(HitInfo hitInfo, DocumentStyle aLevel, PageRenderer resolver, float segmentWidth, boolean matchAll) {
        int offset = 0;
        float xOff = 0.0f;
        boolean justify = false;
        // In TableRow, matchAll is the row's isLastLine flag. Justify spacing needs it false and a
        // non-interactive renderer, while distributed alignment always spreads.
        if (!matchAll && !resolver.isInteractive()) {
            justify = true;
        }
        if (aLevel.alignment == DocumentStyle.ALIGN_JUSTIFY && justify || aLevel.alignment == DocumentStyle.ALIGN_DISTRIBUTE) {
            xOff = computeJustifySpace(aLevel, getDrawnLength(), matchAll);
        }
        float runX = this.alignOffset;
        // Runs are scanned left to right from alignOffset. A negative index from offsetAt makes
        // the scan add the run's full width and length and move on to the next run.
        for (TextLine2 run : (List<TextLine2>) this.runs) {
            int index = run.offsetAt(segmentWidth - runX, xOff);
            if (index < 0) {
                runX += run.widthUpTo(run.getEndWithTrailing(), xOff);
                offset += run.getLengthWithTrailing();
                continue;
            }
            // index is a position in the run's block. Subtracting startIndex and adding the
            // lengths of earlier runs gives the offset in the segment, and the bounds span that
            // one character.
            hitInfo.setCharOffset((index - run.startIndex) + offset);
            hitInfo.bounds.left = (this.left + runX) + run.widthUpTo(index - 1, xOff);
            hitInfo.bounds.right = hitInfo.bounds.left + run.getCharWidth(index);
            hitInfo.run = (EditableText) run.run;
            return;
        }
        // When x falls past every run, the hit goes to the segment's end. The bounds are as wide
        // as the last run's final character, or zero width when there are no runs.
        hitInfo.setCharOffset(offset);
        hitInfo.bounds.left = this.left + runX;
        if (this.runs.size() >= 1) {
            TextLine2 lastRun = (TextLine2) this.runs.get(this.runs.size() - 1);
            hitInfo.bounds.right = hitInfo.bounds.left + lastRun.getCharWidth((lastRun.getLengthWithTrailing() - 1) + lastRun.startIndex);
        } else {
            hitInfo.bounds.right = hitInfo.bounds.left;
        }
    }

    public boolean locateOffset(HitInfo hitInfo, int nIndex, PageRenderer resolver, DocumentStyle aLevel, boolean isAny) {
        boolean z = false;
        float x = 0.0f;
        int startX = 0;
        int start = 0;
        if (!isAny && !resolver.isInteractive()) {
            z = true;
        }
        // This applies the same justify rule as layoutRange. startX keeps the drawn length, so a
        // distributed line with a single drawn character moves its base right by the extra space.
        if (aLevel.alignment == DocumentStyle.ALIGN_JUSTIFY && z || aLevel.alignment == DocumentStyle.ALIGN_DISTRIBUTE) {
            startX = getDrawnLength();
            x = computeJustifySpace(aLevel, startX, isAny);
        }
        float base = computeAlignOffset(aLevel);
        if (aLevel.alignment == DocumentStyle.ALIGN_DISTRIBUTE && startX == 1) {
            base += x;
        }

        float startX2 = base;
        // A run covers start through end2 inclusive, so an offset on a boundary is found in the
        // earlier run. The left edge is the run's x plus its width up to the character before
        // nIndex.
        for (TextLine2 run : (List<TextLine2>) this.runs) {
            int end2 = start + run.getLengthWithTrailing();
            if (start > nIndex || end2 < nIndex) {
                startX2 += run.widthUpTo(run.getEndWithTrailing(), x);
                start = end2;
            } else {
                hitInfo.setCharOffset(nIndex);
                RectF rectF = hitInfo.bounds;
                rectF.left = (this.left + startX2) + run.widthUpTo(run.startIndex + nIndex - start - 1, x);
                hitInfo.run = (EditableText) run.run;
                // At the segment's full text length, the left edge moves back by one justify gap
                // x.
                if (nIndex == getTextLength()) {
                    RectF rectF2 = hitInfo.bounds;
                    rectF2.left = rectF2.left - x;
                }
                return true;
            }
        }
        // Returns false when nIndex lies outside every run; in that case hitInfo is left
        // untouched.
        return false;
    }

    public EditableText findTextBlock(int nIndex, int start, HitInfo hitInfo) {
        EditableText text = null;
        // nIndex becomes relative to this segment, and start is then reused as each run's start
        // offset.
        nIndex -= start;
        start = 0;
        for (TextLine2 line : (List<TextLine2>) this.runs) {
            int end = line.getLengthWithTrailing() + start;
            if (start <= nIndex && end >= nIndex) {
                // start becomes the in-run index of the character just before nIndex, and nIndex
                // is reused as the delete count. A run starting at 0 with nIndex 3 gives 2. At the
                // run's start the index is -1, so nothing is deleted and null is returned.
                start = nIndex - start - 1;
                if (line.getLengthWithTrailing() > start && start >= 0) {
                    text = (EditableText) line.run;
                    nIndex = 1;
                    // a surrogate pair is removed as a whole
                    if (ColorUtils.isDoubleWide(text.getText(), line.startIndex + start - 1)) {
                        start--;
                        nIndex = 2;
                    }
                    // The anchor and offset of hitInfo move back by the removed count only when
                    // deleteRange reports a change.
                    if (text.deleteRange(start + line.startIndex, nIndex)) {
                        hitInfo.shiftAnchor(-nIndex);
                        hitInfo.addOffset(-nIndex);
                    }
                }
                return text;
            }
            start = end;
        }
        return null;
    }
}
