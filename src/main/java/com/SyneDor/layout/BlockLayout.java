/*
 * Wraps an optional TextLayout as one paragraph block in the element tree. Layout, drawing,
 * measuring, search, caret, selection, editing and export calls are passed to that layout, and
 * each falls back to a neutral result (0, false, null, empty text or the superclass) when none is
 * set. The inherited changeTracker drives edit state. A hidden tracker skips drawing and layout
 * and reports zero height, text edits create a tracker and mark it changed, and attachTo and
 * detach link blocks into a merge chain through its mergeTarget. setContentLayout also points the
 * text layout back at this block through headerMarker.
 */
package com.SyneDor.layout;

import android.graphics.RectF;
import android.text.TextUtils;

import com.SyneDor.export.Canvas2;
import com.SyneDor.selection.HitInfo;
import com.quaviza.layout2.DocumentStyle;
import com.quaviza.layout2.ListItem;
import com.quaviza.graphics.FilterCanvas;
import com.quaviza.style.LayoutMath;

import java.util.ArrayList;
import java.util.HashMap;

public class BlockLayout extends ElementGroup {
    private TextLayout contentLayout = null;
    /**
     * Starting index handed to exportContent when the block is written out in writeTable; it may
     * stay null.
     */
    public Integer startIndex = null;
    public Integer endIndex = null;

    /**
     * A null style keeps whatever documentStyle the superclass already holds; layoutIn reads that
     * style when no content layout is set.
     */
    public BlockLayout(DocumentStyle documentStyle) {
        if (documentStyle != null) {
            this.documentStyle = documentStyle;
        }
    }

    @Override
    public void draw(FilterCanvas filterCanvas, int i) {
        // Hidden blocks draw nothing; save and restore keep canvas changes made by the text layout
        // from leaking into elements drawn later.
        if (this.changeTracker == null || !this.changeTracker.isHidden()) {
            filterCanvas.save();
            // Content is drawn only when it has a positive height on page i, so an empty or
            // zero-height paragraph is skipped.
            if (this.contentLayout != null && this.contentLayout.getLineHeight(Integer.valueOf(i)) > 0.0f) {
                this.contentLayout.draw(filterCanvas);
            }
            filterCanvas.restore();
        }
    }

    @Override
    public void setListItem(ListItem listItem) {
        // Without a content layout the list item is not stored anywhere.
        if (this.contentLayout != null) {
            this.contentLayout.styleRef = listItem;
        }
    }

    @Override
    public boolean layoutIn(PageRenderer pageRenderer, RectF rectF, ElementGroup parentElement) {
        boolean z = false;
        DocumentStyle documentStyle = null;
        // Works on a copy of the area so the caller's rectangle stays as it was, whatever
        // tryLayout does with it.
        RectF rectF2 = new RectF(rectF);
        if (this.contentLayout != null) {
            // A hidden block counts as laid out and keeps its previous layoutHeight.
            if (this.changeTracker != null && this.changeTracker.isHidden()) {
                return true;
            }
            // The parent's text settings, when present, are passed as the inherited style;
            // otherwise tryLayout gets null.
            if (parentElement != null) {
                TextLayout contentLayout2 = parentElement.getContentLayout();
                if (contentLayout2 != null) {
                    documentStyle = contentLayout2.settings;
                }
            }
            z = this.contentLayout.tryLayout(pageRenderer, rectF2, documentStyle);
            // Height is read for the renderer's current depth, the same per-page index that
            // getHeight takes.
            this.layoutHeight = this.contentLayout.getLineHeight(Integer.valueOf(pageRenderer.getDepth()));
        } else {
            // A block without content still takes one line's height, measured from the default
            // font size and the document's leading limits, and always counts as fitting.
            this.layoutHeight = LayoutMath.measure(this.documentStyle.defaultStyle.fontSize, null, this.documentStyle.minLeading, this.documentStyle.leadingRatio, this.documentStyle.leadingBase, this.documentStyle.maxLeading);
            z = true;
        }
        // When the renderer's state is the renderer itself and it is still empty, a block with
        // positive height resets it.
        if (pageRenderer.getState() == pageRenderer && pageRenderer.isEmpty() && this.layoutHeight > 0.0f) {
            pageRenderer.reset();
        }
        return z;
    }

    @Override
    public void arrange(PageRenderer pageRenderer, boolean z) {
        if (this.contentLayout != null) {
            this.contentLayout.trimLines(pageRenderer, z);
        }
    }

    @Override
    public TableRow getLayoutStyle() {
        if (this.contentLayout != null) {
            return this.contentLayout.getFirstLineRow();
        }
        return null;
    }

    @Override
    public float getWidth(int i) {
        if (this.contentLayout != null) {
            return this.contentLayout.getLineWidth(i);
        }
        return 0.0f;
    }

    /**
     * textLayout must not be null: its headerMarker is set to this block, and LayoutListener
     * records lines and shapes through that reference.
     */
    public void setContentLayout(TextLayout textLayout) {
        this.contentLayout = textLayout;
        textLayout.headerMarker = this;
    }

    @Override
    public TextLayout getContentLayout() {
        return this.contentLayout;
    }

    @Override
    public int countMatches(String str) {
        if (this.contentLayout != null) {
            return this.contentLayout.countMatches(str);
        }
        return 0;
    }

    @Override
    public boolean collectHitRects(ArrayList arrayList, int i, float f, float f2, boolean z) {
        if (this.contentLayout != null) {
            return this.contentLayout.collectMatchRects(arrayList, i, f, f2, z);
        }
        return false;
    }

    @Override
    public String getText(int i) {
        if (this.contentLayout != null) {
            return this.contentLayout.getText(i);
        }
        return super.getText(i);
    }

    /**
     * Hidden blocks take no space; without content, the height measured in layoutIn is returned
     * for every page index.
     */
    @Override
    public float getHeight(int i) {
        if (this.changeTracker != null && this.changeTracker.isHidden()) {
            return 0.0f;
        }
        if (this.contentLayout != null) {
            return this.contentLayout.getLineHeight(Integer.valueOf(i));
        }
        return this.layoutHeight;
    }

    @Override
    public boolean canBreakAt(int i) {
        if (this.contentLayout != null) {
            return this.contentLayout.isBlank(i);
        }
        return false;
    }

    @Override
    public boolean isCollapsed(int i) {
        if (this.contentLayout != null) {
            return this.contentLayout.isKeptTogether(i);
        }
        return super.isCollapsed(i);
    }

    @Override
    public Boolean checkFit(HitInfo hitInfo, PageRenderer pageRenderer) {
        if (this.contentLayout != null) {
            return this.contentLayout.placeCaret(hitInfo, pageRenderer);
        }
        return null;
    }

    @Override
    public boolean hitTest(HitInfo hitInfo, float f, float f2, PageRenderer pageRenderer, boolean z) {
        if (this.contentLayout != null) {
            return this.contentLayout.locateCaret(hitInfo, f, f2, pageRenderer, z);
        }
        return false;
    }

    @Override
    public void collectRange(HitInfo hitInfo, HitInfo hitInfo2, ArrayList arrayList, int i, float f, float f2) {
        if (this.contentLayout != null) {
            this.contentLayout.collectSelectionRects(hitInfo, hitInfo2, arrayList, i, f, f2);
        }
    }

    @Override
    public String getTextBetween(HitInfo hitInfo, HitInfo hitInfo2, int i) {
        if (this.contentLayout != null) {
            return this.contentLayout.getSelectedText(hitInfo, hitInfo2, i);
        }
        return "";
    }

    /**
     * Edits made through the content layout create a change tracker on first use and mark it
     * changed.
     */
    @Override
    public void insertText(String txt, HitInfo hitInfo) {
        if (this.contentLayout != null) {
            this.contentLayout.replaceAt(txt, hitInfo);
            if (this.changeTracker == null) {
                this.changeTracker = new ChangeTracker(this);
            }
            this.changeTracker.markChanged();
        }
    }

    @Override
    public boolean removeRun(HitInfo hitInfo) {
        if (this.contentLayout != null) {
            // The tracker is marked only when the backward move succeeds, so a failed move leaves
            // the edit state untouched.
            boolean moveCaretBackward = this.contentLayout.moveCaretBackward(hitInfo);
            if (moveCaretBackward) {
                if (this.changeTracker == null) {
                    this.changeTracker = new ChangeTracker(this);
                }
                this.changeTracker.markChanged();
            }
            return moveCaretBackward;
        }
        return false;
    }

    @Override
    public boolean containsRun(HitInfo hitInfo) {
        if (this.contentLayout != null) {
            return this.contentLayout.isAtLineStart(hitInfo);
        }
        return false;
    }

    @Override
    public boolean isAtEnd(HitInfo hitInfo) {
        if (this.contentLayout != null) {
            return this.contentLayout.selectLine(hitInfo);
        }
        return false;
    }

    @Override
    public void addChild(TextLayout textLayout) {
        if (this.contentLayout != null) {
            this.contentLayout.setParent(textLayout);
        }
    }

    @Override
    public void removeChild(TextLayout textLayout) {
        if (this.contentLayout != null) {
            this.contentLayout.detachParent(textLayout);
        }
    }

    @Override
    public void writeTable(Canvas2 canvas2, int i, String str, boolean z) {
        boolean z2 = false;
        if (this.contentLayout != null) {
            // The element id joins the prefix and the index with an underscore, so "t3" and 2 give
            // "t3_2"; a null or empty prefix gives just "2".
            String valueOf = !TextUtils.isEmpty(str) ? str + "_" + i : String.valueOf(i);
            HashMap exportContent = this.contentLayout.exportContent(canvas2, valueOf, this.startIndex, z);
            // The flag passed to writeElement is set when the caller asks for it, or when content
            // was exported for a block whose tracker is hidden.
            if (((exportContent != null && this.changeTracker != null) ? this.changeTracker.isHidden() : false) || z) {
                z2 = true;
            }
            canvas2.writeElement("p", valueOf, exportContent, z2, true);
        }
    }

    @Override
    public int getCellSpan(int i, HitInfo hitInfo) {
        if (this.contentLayout != null) {
            return this.contentLayout.getOverflowCount(i);
        }
        return 0;
    }

    @Override
    public void reset() {
        if (this.contentLayout != null) {
            this.contentLayout.resetEditState();
        }
    }

    @Override
    public RectF getBounds(int i) {
        if (this.contentLayout != null) {
            return this.contentLayout.getLineBounds(i);
        }
        return null;
    }

    @Override
    public void attachTo(ElementGroup elementGroup, HitInfo hitInfo) {
        // Only another BlockLayout can be a merge target; attaching to itself or to any other
        // element type does nothing.
        if (elementGroup != this && (elementGroup instanceof BlockLayout)) {
            // On the first merge a new tracker records the target and the hit position: index,
            // character offset, line and run.
            if (this.changeTracker == null) {
                this.changeTracker = new ChangeTracker(this);
                this.changeTracker.mergeTarget = elementGroup;
                this.changeTracker.index = hitInfo.getIndex();
                this.changeTracker.offset = hitInfo.getCharOffset();
                this.changeTracker.lineIndex = hitInfo.lineIndex;
                this.changeTracker.runIndex = hitInfo.runIndex;
            } else if (this.changeTracker.mergeTarget != null) {
                if (this.changeTracker.mergeTarget != elementGroup) {
                    if (!this.changeTracker.isHidden()) {
                        this.changeTracker.markChanged();
                    }
                    this.changeTracker.mergeTarget.attachTo(elementGroup, hitInfo);
                    return;
                }
                return;
            } else {
                this.changeTracker.mergeTarget = elementGroup;
                this.changeTracker.index = hitInfo.getIndex();
                this.changeTracker.offset = hitInfo.getCharOffset();
                this.changeTracker.lineIndex = hitInfo.lineIndex;
                this.changeTracker.runIndex = hitInfo.runIndex;
            }
            // A hidden tracker is not marked changed again.
            if (!this.changeTracker.isHidden()) {
                this.changeTracker.markChanged();
            }
            // The target's text layout becomes a child of this block's text layout.
            if (this.contentLayout != null) {
                addChild(elementGroup.getContentLayout());
            }
        }
    }

    @Override
    public boolean detach(ElementGroup elementGroup) {
        // Returns true when the element was unlinked here or further down the merge chain; only a
        // direct target's text layout is detached from this block.
        if (this.changeTracker == null || this.changeTracker.mergeTarget == null) {
            return false;
        }
        if (this.changeTracker.mergeTarget == elementGroup) {
            this.changeTracker.mergeTarget = null;
            removeChild(elementGroup.getContentLayout());
            return true;
        } else if (this.changeTracker.mergeTarget.detach(elementGroup)) {
            return true;
        } else {
            return false;
        }
    }

    @Override
    public void invalidate() {
        // Marks the block fully deleted, creating a tracker first if needed.
        if (this.changeTracker == null) {
            this.changeTracker = new ChangeTracker(this);
        }
        this.changeTracker.markFullyDeleted();
    }

    @Override
    public void onMode(int i) {
        // Mode 2 marks an existing tracker changed; any other mode drops the tracker, which clears
        // its hidden and merge state for this block.
        if (this.changeTracker != null) {
            if (i == 2) {
                this.changeTracker.markChanged();
            } else {
                this.changeTracker = null;
            }
        }
    }

    @Override
    public void setDirty(boolean z) {
        if (this.contentLayout != null) {
            this.contentLayout.setRelayout(z);
        }
    }
}
