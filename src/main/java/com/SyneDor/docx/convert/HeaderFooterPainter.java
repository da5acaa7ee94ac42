package com.SyneDor.docx.convert;

import com.SyneDor.Document;
import com.SyneDor.docx2html.model.section.SectionProperties;
import com.SyneDor.layout.PageRenderer;
import com.quaviza.drawing.RenderContext;
import com.quaviza.graphics.FilterCanvas;

import java.util.ArrayList;
import java.util.List;

/**
 * Draws a page's header and footer before its content: the items of its section's header and
 * footer parts, laid out for that page, so that a PAGE field shows the page's number, the header
 * at the section's header distance from the page's top and the footer ending at its footer
 * distance from the page's bottom.
 */
public class HeaderFooterPainter implements Document.PagePainter {
    /** Per section of the document: its header and its footer, either null for none. */
    private final List sections = new ArrayList();

    /** A header or footer: its items in a document of their own, one page as wide as the section's. */
    private static class Part {
        final Document document = new Document();
        final boolean footer;
        final float left;
        final float distance;
        final float pageHeight;
        PageRenderer renderer = null;

        Part(List items, boolean footer, float width, float height, float left, float right, float distance) {
            this.footer = footer;
            this.left = left;
            this.distance = distance;
            this.pageHeight = height;
            this.document.addSection(items, width, height, left, 0, right, 0);
        }

        /**
         * Lays the items out for the page, after undoing their layout for the page drawn before,
         * and draws them in place.
         */
        synchronized void draw(FilterCanvas canvas, int pageIndex) {
            if (this.renderer != null) {
                this.renderer.relayout(true, Math.min(this.renderer.lastIndex, this.document.getItems(0).size() - 1));
            } else {
                this.renderer = new PageRenderer(this.document);
                this.renderer.pageBounds.x = this.left;
                this.renderer.pageBounds.y = this.footer ? this.pageHeight - this.distance : this.distance;
                this.renderer.pageBounds.width = this.document.getViewWidth();
                this.renderer.pageBounds.height = this.pageHeight;
            }
            this.renderer.pageIndex = pageIndex;
            this.renderer.layoutPages(null);
            float top = this.footer ? this.pageHeight - this.distance - this.renderer.consumedHeight : this.distance;
            RenderContext page = canvas.page;
            canvas.save();
            canvas.translate(this.left, top);
            canvas.page = this.renderer;
            this.renderer.drawTextObjects(canvas, this.document);
            canvas.page = page;
            canvas.restore();
        }
    }

    /** The next section's header and footer items, either null for none. */
    void addSection(List header, List footer, SectionProperties section, float left) {
        addSection(header, footer, section.getWidth(), section.getHeight(), left, section.getRightMargin(),
                section.getHeaderMargin(), section.getFooterMargin());
    }

    /**
     * The next section's header and footer items, either null for none, on pages of the size and
     * side margins given, the header at its distance from the page's top and the footer ending at
     * its distance from the bottom.
     */
    public void addSection(List header, List footer, float width, float height, float left, float right,
            float headerDistance, float footerDistance) {
        this.sections.add(new Part[] {
                header == null || header.isEmpty() ? null : new Part(header, false, width, height, left, right, headerDistance),
                footer == null || footer.isEmpty() ? null : new Part(footer, true, width, height, left, right, footerDistance)});
    }

    @Override
    public void onBeforeDraw(FilterCanvas canvas, Document document, int pageIndex) {
        PageRenderer page = document.getRenderer(pageIndex);
        if (page == null || page.sectionIndex >= this.sections.size()) {
            return;
        }
        for (Part part : (Part[]) this.sections.get(page.sectionIndex)) {
            if (part != null) {
                part.draw(canvas, pageIndex);
            }
        }
    }

    @Override
    public void onAfterDraw(FilterCanvas canvas, Document document, int pageIndex) {
    }
}
