package com.SyneDor.layout;

import android.graphics.RectF;

import com.quaviza.error.AppContext;
import com.quaviza.drawing.RenderContext;
import com.quaviza.layout2.LineBuilder;
import com.quaviza.layout2.LineState;
import com.quaviza.layout2.ParagraphState;
import com.quaviza.layout2.TextRun;

class LayoutListener implements LineBuilder {
    /**
     * True when assertions are off for TextLayout; the line-count check in setLine runs only when
     * they are on.
     */
    private static final boolean assertionsDisabled = !TextLayout.class.desiredAssertionStatus();
    final TextLayout layout;
    final PageRenderer cursor;
    final ParagraphState section;
    final LayoutState state;
    final RectF leftBounds;
    final RectF rightBounds;

    LayoutListener(TextLayout textLayout, LayoutState layoutState, ParagraphState paragraphState, PageRenderer pageRenderer, RectF rectF, RectF rectF2) {
        this.layout = textLayout;
        this.state = layoutState;
        this.section = paragraphState;
        this.cursor = pageRenderer;
        this.leftBounds = rectF;
        this.rightBounds = rectF2;
    }

    @Override // com.quaviza.layout2.LineBuilder
    public LineState createLine(AppContext appContext, float f, int i, int i2) {
        // When both indexes are zero, the row gets the layout's top padding and, with a caption
        // width, the list item label, whose text size is the font size times fontScale (12 × 1.5 =
        // 18).
        boolean z = i == 0 && i2 == 0;
        TableRow createLineContent = new TableRow(appContext, f, i, i2, z ? this.layout.topPadding : 0.0f);
        if (z && this.layout.captionWidth > 0.0f) {
            this.layout.settings.listItem.style.textSize = this.layout.settings.listItem.style.fontSize * this.layout.fontScale;
            createLineContent.setRowInfo(this.layout.settings.listItem, this.layout.captionWidth);
        }
        return createLineContent;
    }

    @Override // com.quaviza.layout2.LineBuilder
    public void finishLine(LineState lineState) {
        TableRow tableRow = (TableRow) lineState;
        // Lines are recorded on the owning block unless it suppresses lines; the x position adds
        // the layout indent, state x and the row's own indent.
        if (!this.layout.headerMarker.suppressLines && !tableRow.isEmpty()) {
            this.layout.headerMarker.addLine(tableRow.getWidth(), this.layout.indent + this.state.x + tableRow.getIndent(this.layout.settings), this.section.y);
        }
    }

    @Override // com.quaviza.layout2.LineBuilder
    public void commitLine(int i, LineState lineState, ParagraphState paragraphState) {
        // Per-line settings and the run count are cleared so the next line starts from scratch.
        this.layout.settings.resetLine();
        this.layout.settings.runCount = 0;
        this.layout.lines.add((TableRow) lineState);
        this.layout.currentLine = (TableRow) lineState;
        // Remaining height is the height used so far: the current y minus the paragraph top.
        // For example, 320 − 140 gives 180.
        this.state.remainingHeight = paragraphState.y - paragraphState.topEdge;
        // With scaling on, scaleBase keeps the widest committed line; a null scaled flag counts as
        // off.
        if (this.layout.scaled != null && this.layout.scaled.booleanValue()) {
            this.layout.scaleBase = Math.max(this.layout.currentLine.getWidth(), this.layout.scaleBase);
        }
    }

    @Override // com.quaviza.layout2.LineBuilder
    public void setLine(int i, LineState lineState) {
        TableRow tableRow = (TableRow) lineState;
        // Restarting at index 0 removes the shapes registered for the block so that they are
        // placed again.
        if (i == 0) {
            this.cursor.removeShapesFor(this.layout.headerMarker);
        }
        this.layout.currentLine = tableRow;
        this.state.endLine = this.layout.lines.size();
        // The number of lines added since startLine must equal the index being set.
        if (!assertionsDisabled && this.state.endLine - this.state.startLine != i) {
            throw new AssertionError();
        }
    }

    @Override // com.quaviza.layout2.LineBuilder
    public void layoutRun(TextRun textRun, LineState lineState) {
        TableRow tableRow = (TableRow) lineState;
        if (textRun.pageNumberField) {
            // Page number fields show the current page number.
            int pageNumber = this.cursor.getDepth() + 1;
            // Every run of digits in the text is replaced, so "12" at depth 4 becomes "5"; the
            // renderer and the layout are then flagged as paginated and split.
            textRun.setText(textRun.getText().replaceAll("(\\d)+", Integer.toString(pageNumber)));
            this.cursor.isPaginated = true;
            this.layout.splitLines = true;
        }
    }

    @Override // com.quaviza.layout2.LineBuilder
    public boolean canIndentRun(TextRun textRun, LineState lineState) {
        LayoutState2 layoutState2 = (LayoutState2) textRun.indenter.effect;
        // With an effect present and a renderer that does not need layout, an unlinked or inactive
        // shape is anchored and registered with the renderer. Its x is the first segment's left
        // edge (or the paragraph x) plus the line width, and its line and paragraph tops are
        // stored. This path returns false.
        if (!textRun.indenter.hasNoEffect() && !this.cursor.needsLayout()) {
            if (layoutState2.linkedObject == null || !textRun.indenter.hasActiveEffect()) {
                layoutState2.owner = this.layout.headerMarker;
                // If nothing has been laid out yet, a provisional row holding only this run
                // records the first line's extent on the block.
                if (this.layout.lines.size() == 0 && ((TableRow) lineState).isEmpty()) {
                    TableRow createLineContent = new TableRow(this.layout.context, this.layout.settings.defaultStyle.fontSize, this.layout.topPadding);
                    createLineContent.appendRun(textRun, this.cursor, this.layout.settings, this.leftBounds.left, this.rightBounds.right, this.section.y);
                    this.layout.headerMarker.addLine(createLineContent.getWidth(), this.layout.indent + this.state.x + createLineContent.getIndent(this.layout.settings), this.section.y);
                }
                layoutState2.container = this.cursor.getState();
                boolean placed = lineState.segments != null && lineState.segments.length > 0;
                layoutState2.characterX = (placed ? lineState.segments[0].left : this.section.x) + lineState.getWidth();
                layoutState2.lineTop = lineState.getOffset(this.section.y);
                layoutState2.paragraphTop = this.section.topEdge;
                this.cursor.addShapeObject(this.layout.headerMarker, textRun.indenter);
            }
        } else if (textRun.indenter.hasNoEffect() || (layoutState2 != null && layoutState2.placement >= 0)) {
            textRun.indenter.angle = this.section.baseAngle;
            textRun.indenter.acceptFlag(this.cursor, this.cursor.getState() instanceof PageRenderer ? 1 : 2);
            return true;
        }
        return false;
    }

    @Override // com.quaviza.layout2.LineBuilder
    public boolean fitsLine(RenderContext renderContext, float f, int i) {
        PageRenderer pageRenderer = (PageRenderer) renderContext;
        // For i of 1 or less, a floating object state decides with canFit, a spacer always fits,
        // and any other state does not; larger i never fits.
        if (i <= 1) {
            if (pageRenderer.getState() instanceof FloatingObject) {
                return ((FloatingObject) pageRenderer.getState()).canFit(f, pageRenderer);
            }
            if (pageRenderer.getState() instanceof SpacerElement) {
                return true;
            }
            return false;
        }
        return false;
    }

    /**
     * Flushing removes the block's registered shapes from the renderer.
     */
    @Override // com.quaviza.layout2.LineBuilder
    public void flushLine(RenderContext renderContext) {
        ((PageRenderer) renderContext).removeShapesFor(this.layout.headerMarker);
    }
}
