package com.SyneDor.docx.convert;

import com.SyneDor.Document;
import com.SyneDor.Units;
import com.SyneDor.chart.ValueComparator;
import com.SyneDor.docx2html.model.DocxDocument;
import com.SyneDor.docx2html.model.numbering.NumberingCounter;
import com.SyneDor.docx2html.model.numbering.NumberingLevel;
import com.SyneDor.docx2html.model.numbering.NumberingProperties;
import com.SyneDor.docx2html.model.section.SectionProperties;
import com.SyneDor.layout.BlockLayout;
import com.SyneDor.layout.ContentItem;
import com.SyneDor.layout.DelegatingElement;
import com.SyneDor.layout.ElementGroup;
import com.SyneDor.layout.TableElement;
import com.SyneDor.layout.TextLayout;
import com.quaviza.drawing.BaseShape;
import com.quaviza.drawing.ColorFill;
import com.quaviza.drawing.LineStyle;
import com.quaviza.drawing.ShapeStyle;
import com.quaviza.drawing.Style;
import com.quaviza.error.AppContext;
import com.quaviza.h.shape.Paragraph;
import com.quaviza.h.shape.RunProperties;
import com.quaviza.h.shape.Symbol;
import com.quaviza.h.shape.TextRun;
import com.quaviza.layout2.Annotation;
import com.quaviza.layout2.CharStyle;
import com.quaviza.layout2.DocumentStyle;
import com.quaviza.layout2.ListItem;
import com.quaviza.layout2.ParagraphSpacing;
import com.quaviza.model.XmlNode;
import com.quaviza.shape.convert.WmlConstants;
import com.quaviza.text2.EditableText;
import com.quaviza.wml.paragraph.ParagraphProperties;
import com.quaviza.wml.table.TableNode;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

/**
 * Builds the page items of a loaded .docx, the counterpart of the .doc's RunAppender and
 * TableBuilder: each paragraph becomes a BlockLayout over a TextLayout of EditableText runs (in a
 * DelegatingElement), each table a TableLayout (TableConverter), each section of the body a
 * section of the Document with its page size and margins, and the sections' headers and footers
 * and the page background are drawn through the Document's page painter and background.
 */
public class DocxConverter {
    /** How a run stands in the tracked changes: ins runs are underlined, del runs struck through. */
    private static final int PLAIN = 0;
    private static final int INSERTED = 1;
    private static final int DELETED = 2;

    private final AppContext context;
    private final DocxDocument model;
    private final TableConverter tables;

    private WordElementConverter drawings;
    /** The counters of each list (numId): one NumberingCounter a level, by ilvl. */
    private final HashMap lists = new HashMap();
    /** The column count of the section being converted; a column break ends a page of one. */
    private int columns = 1;
    /** The endnote number format of the section being converted, and the endnote references so far. */
    private String endnoteFormat;
    private int endnotes = 0;

    public DocxConverter(AppContext context, DocxDocument model) {
        this.context = context;
        this.model = model;
        this.tables = new TableConverter(this, model);
    }

    /**
     * Adds the body's sections to the document. A section that goes on continuously on pages of
     * the same size and margins joins the one before, as the layout starts each section on a new
     * page; a section without a header or footer reference keeps the previous one's.
     */
    public void convert(Document document) {
        HeaderFooterPainter painter = new HeaderFooterPainter();
        String header = null;
        String footer = null;
        SectionProperties previous = null;
        List items = null;
        for (Object o : this.model.getSections()) {
            SectionProperties section = (SectionProperties) o;
            XmlNode sectPr = section.getChild("sectPr");
            XmlNode cols = sectPr == null ? null : sectPr.getChild("cols");
            this.columns = Math.max(1, WmlFormat.intValue(cols == null ? null : cols.getAttribute("num"), 1));
            this.endnoteFormat = section.getEndnoteNumFormat();
            float left = section.getLeftMargin() + section.getGutter();
            XmlNode type = sectPr == null ? null : sectPr.getChild("type");
            if (previous != null && type != null && "continuous".equals(type.getAttribute("val")) && samePage(previous, section)) {
                convertBlocks(section.childList, items);
                continue;
            }
            items = new ArrayList();
            convertBlocks(section.childList, items);
            document.addSection(items, section.getWidth(), section.getHeight(), left, section.getTopMargin(),
                    section.getRightMargin(), section.getBottomMargin());
            header = section.getHeaderRefId() != null ? section.getHeaderRefId() : header;
            footer = section.getFooterRefId() != null ? section.getFooterRefId() : footer;
            painter.addSection(part(header), part(footer), section, left);
            previous = section;
        }
        document.pagePainter = painter;
        XmlNode background = this.model.findElement("background");
        Integer color = background == null ? null : WmlFormat.color(background.getAttribute("color"));
        if (color != null) {
            document.background = new ColorFill(color);
        }
    }

    private static boolean samePage(SectionProperties a, SectionProperties b) {
        return a.getWidth() == b.getWidth() && a.getHeight() == b.getHeight() && a.getLeftMargin() == b.getLeftMargin()
                && a.getRightMargin() == b.getRightMargin() && a.getTopMargin() == b.getTopMargin()
                && a.getBottomMargin() == b.getBottomMargin();
    }

    /** The items of a header or footer part; null when there is none. */
    private List part(String relId) {
        XmlNode part = relId == null ? null : this.model.getHeaderFooter(relId);
        if (part == null) {
            return null;
        }
        List items = new ArrayList();
        convertBlocks(part.childList, items);
        return items;
    }

    /**
     * Appends the items of the blocks: a table as TableConverter builds it, a paragraph as one
     * item, or one on each side of a page break in it. A break with nothing before it in its
     * paragraph ends the page after the previous item instead.
     */
    void convertBlocks(List blocks, List items) {
        if (blocks == null) {
            return;
        }
        for (Object o : blocks) {
            if (o instanceof TableNode) {
                items.add(this.tables.convert((TableNode) o));
            } else if (o instanceof Paragraph) {
                ParagraphBuilder paragraph = new ParagraphBuilder((Paragraph) o, null);
                if (WmlFormat.on(paragraph.properties.getChild("pageBreakBefore"))) {
                    endPage(items);
                }
                for (Object b : paragraph.build()) {
                    BlockLayout block = (BlockLayout) b;
                    if (paragraph.emptyBreaks.contains(block)) {
                        endPage(items);
                    } else {
                        items.add(new DelegatingElement(block));
                    }
                }
            }
        }
    }

    /**
     * A table cell's blocks: its paragraphs (page breaks do not split them), formatted over the
     * cell's table style parts (see DocxDocument.resolveParagraphProperties), and its tables.
     */
    List convertCell(List blocks, List tableParts) {
        List groups = new ArrayList();
        if (blocks != null) {
            for (Object o : blocks) {
                if (o instanceof TableNode) {
                    groups.add(new TableElement(this.tables.build((TableNode) o)));
                } else if (o instanceof Paragraph) {
                    ParagraphBuilder paragraph = new ParagraphBuilder((Paragraph) o, tableParts);
                    groups.addAll(paragraph.build());
                    groups.removeAll(paragraph.emptyBreaks);
                }
            }
        }
        return groups;
    }

    private static void endPage(List items) {
        ElementGroup last = items.isEmpty() ? null : ((ContentItem) items.get(items.size() - 1)).getElement();
        if (last != null) {
            last.spanCount = 1;
        }
    }

    /**
     * A drawing, picture, VML shape, embedded object or alternate content of a run (the node that
     * DrawingHandler, PictHandler, ObjectHandler or AlternateContentHandler built) as the shape
     * the line lays out in its place, the way ShapeProcess adds a .doc shape; null leaves it out.
     */
    protected BaseShape convertDrawing(XmlNode drawing, CharStyle style) {
        if (this.drawings == null) {
            this.drawings = new WordElementConverter(this.context, this.model);
        }
        return this.drawings.convertDrawing(drawing);
    }

    /**
     * The list label of a numbered paragraph: the level's text with each %n replaced by the
     * count of level n - 1 of its list, which the layout then writes in the level's format.
     * Deeper levels start over after it; null when the paragraph is not numbered.
     */
    private ListItem listItem(ParagraphProperties pPr, RunProperties markRun) {
        if (!(pPr.getNumbering() instanceof NumberingProperties)) {
            return null;
        }
        NumberingProperties numPr = (NumberingProperties) pPr.getNumbering();
        String numId = numPr.getNumId();
        int ilvl = WmlFormat.intValue(numPr.getIlvl(), 0);
        NumberingLevel level = numId == null ? null : this.model.getNumberingLevel(numId, String.valueOf(ilvl));
        if (level == null) {
            return null;
        }
        List counters = (List) this.lists.get(numId);
        if (counters == null) {
            counters = new ArrayList();
            this.lists.put(numId, counters);
        }
        while (counters.size() <= ilvl) {
            counters.add(null);
        }
        for (int k = ilvl + 1; k < counters.size(); k++) {
            counters.set(k, null);
        }
        counter(counters, numId, ilvl).count++;
        String text = level.getLevelText() == null ? "" : level.getLevelText();
        for (int k = 1; k <= 9 && k <= counters.size(); k++) {
            text = text.replace("%" + k, String.valueOf(counter(counters, numId, k - 1).count));
        }
        ListItem item = new ListItem();
        item.numId = numId;
        item.numFormat = level.getNumFormat() == null ? "decimal" : level.getNumFormat();
        item.count = counter(counters, numId, ilvl).count;
        if ("bullet".equals(item.numFormat)) {
            // a bullet of a symbol font (Symbol's U+F0B7) as the layout's default font draws it
            char c = text.length() == 1 ? text.charAt(0) : 0;
            item.levelText = c >= 0xF000 && c <= 0xF0FF ? (c == 0xF0A7 ? "\u25AA" : "\u2022") : text;
        } else {
            item.levelText = "none".equals(item.numFormat) ? "" : text;
        }
        RunProperties labelRun = new RunProperties();
        labelRun.mergeFrom(markRun);
        labelRun.mergeFrom(level.getRunProperties());
        item.style = WmlFormat.charStyle(labelRun);
        return item;
    }

    /** The counter of a level of the list, starting one before the level's start value. */
    private NumberingCounter counter(List counters, String numId, int ilvl) {
        NumberingCounter counter = (NumberingCounter) counters.get(ilvl);
        if (counter == null) {
            NumberingLevel level = this.model.getNumberingLevel(numId, String.valueOf(ilvl));
            counter = new NumberingCounter();
            counter.index = ilvl;
            counter.count = WmlFormat.intValue(level == null ? null : level.getStart(), 1) - 1;
            counters.set(ilvl, counter);
        }
        return counter;
    }

    /**
     * One paragraph's blocks: its runs laid in order into a BlockLayout, a new one after each
     * page break. A block ended by a break has spanCount 1; emptyBreaks holds those that ended
     * before any run.
     */
    private class ParagraphBuilder {
        final Paragraph paragraph;
        /** The table style parts of the cell holding the paragraph; null in the body. */
        final List tableParts;
        final ParagraphProperties properties;
        final RunProperties markRun;
        final List blocks = new ArrayList();
        final List emptyBreaks = new ArrayList();
        BlockLayout block = null;
        int runs = 0;
        /** The open complex fields: their instruction text, whether past separate, whether shown. */
        final List fields = new ArrayList();
        /** The number of PAGE fldSimple being read, and the PAGE results shown. */
        int pageFields = 0;
        int pageNumbers = 0;

        ParagraphBuilder(Paragraph paragraph, List tableParts) {
            this.paragraph = paragraph;
            this.tableParts = tableParts;
            this.properties = DocxConverter.this.model.resolveParagraphProperties(paragraph, tableParts);
            XmlNode direct = paragraph.getChild("pPr");
            TextRun mark = new TextRun();
            if (direct != null && direct.getChild("rPr") != null) {
                mark.setChild("rPr", direct.getChild("rPr"));
            }
            this.markRun = DocxConverter.this.model.resolveRunProperties(paragraph, mark, tableParts);
        }

        List build() {
            startBlock(true);
            appendInline(this.paragraph, PLAIN);
            return this.blocks;
        }

        private void startBlock(boolean first) {
            if (this.block != null) {
                this.block.spanCount = 1;
                if (this.runs == 0) {
                    this.emptyBreaks.add(this.block);
                }
            }
            DocumentStyle style = paragraphStyle(first);
            this.block = new BlockLayout(style);
            this.block.setContentLayout(new TextLayout(DocxConverter.this.context, style));
            this.blocks.add(this.block);
            this.runs = 0;
        }

        /**
         * The paragraph's formatting: alignment, spacing before (on its first block) and after,
         * line spacing, indents (a list level's where the paragraph sets none), shading, borders,
         * tab stops and, on its first block, its list label.
         */
        private DocumentStyle paragraphStyle(boolean first) {
            ParagraphProperties pPr = this.properties;
            DocumentStyle style = new DocumentStyle();
            style.defaultStyle = WmlFormat.charStyle(this.markRun);
            style.markerStyle = WmlFormat.charStyle(this.markRun);
            String jc = pPr.getJustification();
            if ("center".equals(jc)) {
                style.alignment = DocumentStyle.ALIGN_CENTER;
            } else if ("right".equals(jc) || "end".equals(jc)) {
                style.alignment = DocumentStyle.ALIGN_RIGHT;
            } else if ("both".equals(jc) || "lowKashida".equals(jc) || "mediumKashida".equals(jc) || "highKashida".equals(jc)) {
                style.alignment = DocumentStyle.ALIGN_JUSTIFY;
            } else if ("distribute".equals(jc)) {
                style.alignment = DocumentStyle.ALIGN_DISTRIBUTE;
            }
            XmlNode spacing = pPr.getSpacing();
            style.topInset = first ? WmlFormat.twips(spacing, "before", 0) : 0;
            style.extraSpace = WmlFormat.twips(spacing, "after", 0);
            String line = spacing == null ? null : spacing.getAttribute("line");
            String rule = spacing == null ? null : spacing.getAttribute("lineRule");
            if (line != null && "exact".equals(rule)) {
                style.minLeading = WmlFormat.twips(spacing, "line", 0);
                style.maxLeading = style.minLeading;
            } else if (line != null && "atLeast".equals(rule)) {
                style.minLeading = WmlFormat.twips(spacing, "line", 0);
            } else if (line != null) {
                style.leadingRatio = WmlFormat.intValue(line, 240) / 240f;
            }

            ListItem item = first ? listItem(pPr, this.markRun) : null;
            style.listItem = item;
            XmlNode ind = pPr.getIndent();
            XmlNode direct = this.paragraph.getChild("pPr");
            if (item != null && (direct == null || direct.getChild("ind") == null)) {
                NumberingLevel level = DocxConverter.this.model.getNumberingLevel(item.numId,
                        ((NumberingProperties) pPr.getNumbering()).getIlvl());
                if (level.getParagraphProperties() != null && level.getParagraphProperties().getIndent() != null) {
                    ind = level.getParagraphProperties().getIndent();
                }
            }
            // the layout's names: spacingBefore/After shift the left and right edges, indentRight
            // is the first line's own indent and indentFirst where the later lines start
            float left = WmlFormat.twips(ind, "left", WmlFormat.twips(ind, "start", 0));
            float hanging = WmlFormat.twips(ind, "hanging", 0);
            ParagraphSpacing indents = style.paragraphSpacing;
            indents.spacingBefore = left - hanging;
            indents.spacingAfter = WmlFormat.twips(ind, "right", WmlFormat.twips(ind, "end", 0));
            indents.indentRight = first ? WmlFormat.twips(ind, "firstLine", 0) : 0;
            indents.indentFirst = hanging;

            XmlNode shd = pPr.getShading();
            if (shd != null && !"nil".equals(shd.getAttribute("val"))) {
                style.shadingType = shd.getAttribute("val");
                style.shadingColor = shd.getAttribute("fill");
                style.patternColor = shd.getAttribute("color");
            }
            XmlNode borders = pPr.getParagraphBorders();
            if (borders != null) {
                // as the layout reads them: outlineTop is the left line, outlineBottom the top
                // one, outlineLeft the bottom one
                style.outline = new Style();
                style.outline.outlineTop = WmlFormat.side(borders, "left", "start");
                style.outline.outlineBottom = WmlFormat.side(borders, "top", null);
                style.outline.outlineLeft = WmlFormat.side(borders, "bottom", null);
                style.outline.outlineRight = WmlFormat.side(borders, "right", "end");
            }
            XmlNode tabs = pPr.getTabs();
            if (tabs != null && tabs.childList != null) {
                List stops = new ArrayList();
                for (Object o : tabs.childList) {
                    XmlNode tab = (XmlNode) o;
                    String kind = tab.getAttribute("val");
                    if ("clear".equals(kind) || "bar".equals(kind)) {
                        continue;
                    }
                    Annotation stop = new Annotation();
                    stop.weight = WmlFormat.twips(tab, "pos", 0) - left;
                    stop.label = kind;
                    stop.value = tab.getAttribute("leader");
                    if (stop.value != null && !"none".equals(stop.value)) {
                        stop.target = new LineStyle();
                        stop.target.dashType = "dot".equals(stop.value) || "middleDot".equals(stop.value) ? "sysDot"
                                : "hyphen".equals(stop.value) ? "dash" : null;
                        stop.target.strokeColor = new ShapeStyle();
                    }
                    stops.add(stop);
                }
                Collections.sort(stops, new ValueComparator(drawings));
                style.tabStops.addAll(stops);
            }
            return style;
        }

        /**
         * The runs of a paragraph or of an inline container: a hyperlink, a smartTag, an ins or
         * del (whose runs are marked), a fldSimple (a PAGE one shows the page's number).
         */
        private void appendInline(XmlNode container, int mark) {
            if (container.childList == null) {
                return;
            }
            for (Object o : container.childList) {
                XmlNode node = (XmlNode) o;
                if (node instanceof TextRun) {
                    appendRun((TextRun) node, mark);
                } else if (node.getAttribute("instr") != null) {
                    boolean page = isPageField(node.getAttribute("instr"));
                    int shown = this.pageNumbers;
                    this.pageFields += page ? 1 : 0;
                    appendInline(node, mark);
                    this.pageFields -= page ? 1 : 0;
                    if (page && shown == this.pageNumbers) {
                        addPageNumber(mark, null);
                    }
                } else {
                    appendInline(node, "del".equals(node.name) ? DELETED : "ins".equals(node.name) ? INSERTED : mark);
                }
            }
        }

        private boolean isPageField(String instruction) {
            String[] words = instruction.trim().split("\\s+");
            return words.length > 0 && "PAGE".equalsIgnoreCase(words[0]);
        }

        /**
         * A run's text, symbols, tabs, breaks and endnote references as EditableText pieces of its
         * formatting, and its drawings through convertDrawing; the complex field marks it carries
         * open and close fields, and the instruction part of a field is left out.
         */
        private void appendRun(TextRun run, int mark) {
            String fieldChar = run.getAttribute("fldChar");
            Object[] field = this.fields.isEmpty() ? null : (Object[]) this.fields.get(this.fields.size() - 1);
            if ("begin".equals(fieldChar)) {
                this.fields.add(new Object[] {new StringBuilder(), Boolean.FALSE, Boolean.FALSE});
                return;
            }
            XmlNode instruction = run.getChild("instrText");
            if (field != null && instruction != null && instruction.value != null) {
                ((StringBuilder) field[0]).append(instruction.value);
            }
            if (field != null && "separate".equals(fieldChar)) {
                field[1] = Boolean.TRUE;
            } else if (field != null && "end".equals(fieldChar)) {
                this.fields.remove(field);
                if (isPageField(field[0].toString()) && !Boolean.TRUE.equals(field[2])) {
                    addPageNumber(mark, run);
                }
                return;
            }
            if (field != null && !Boolean.TRUE.equals(field[1])) {
                return;
            }
            boolean pageNumber = this.pageFields > 0 || (field != null && isPageField(field[0].toString()));
            if (field != null && pageNumber) {
                field[2] = Boolean.TRUE;
            }
            Symbol symbol = run.getChild("sym") instanceof Symbol ? (Symbol) run.getChild("sym") : null;
            if (run.childList != null) {
                for (Object o : run.childList) {
                    XmlNode node = (XmlNode) o;
                    if (node.type == WmlConstants.nodeTypeText.intValue() && node.value != null) {
                        EditableText text = text(node.value, run, mark);
                        if (symbol != null && node.value.equals(symbol.character)) {
                            // the symbol fonts draw their symbols at the ASCII codes
                            char c = node.value.charAt(0);
                            text.setText(c >= 0xF000 && c <= 0xF0FF ? String.valueOf((char) (c - 0xF000)) : node.value);
                            text.style.setNames(symbol.font, symbol.font, null, null, null);
                        }
                        text.pageNumberField = pageNumber;
                        this.pageNumbers += pageNumber ? 1 : 0;
                        add(text);
                    } else if ("br".equals(node.name)) {
                        String type = node.getAttribute("type");
                        if ("page".equals(type) || ("column".equals(type) && DocxConverter.this.columns == 1)) {
                            startBlock(false);
                        } else if (!"column".equals(type)) {
                            add(text("\n", run, mark));
                        }
                    } else if ("tab".equals(node.name)) {
                        add(text("\t", run, mark));
                    } else if ("endnoteReference".equals(node.name)) {
                        // its number in the section's format, as a list label is written
                        ListItem number = new ListItem();
                        number.numFormat = DocxConverter.this.endnoteFormat;
                        number.levelText = String.valueOf(++DocxConverter.this.endnotes);
                        ListItem.updateNumbering(null, number);
                        add(text(number.label, run, mark));
                    } else if (node.type == WmlConstants.nodeTypeBreak.intValue() || node.type == WmlConstants.nodeType17.intValue()
                            || node.type == WmlConstants.nodeType29.intValue() || node.type == WmlConstants.nodeType22.intValue()) {
                        EditableText shape = text(null, run, mark);
                        shape.indenter = convertDrawing(node, shape.style);
                        if (shape.indenter != null) {
                            add(shape);
                        }
                    }
                }
            }
            if ("1".equals(run.getAttribute("cr"))) {
                add(text("\n", run, mark));
            }
        }

        /** A PAGE field that shows no result yet: "1", which the layout turns into the page's number. */
        private void addPageNumber(int mark, TextRun run) {
            EditableText text = text("1", run != null ? run : new TextRun(), mark);
            text.pageNumberField = true;
            this.pageNumbers++;
            add(text);
        }

        private EditableText text(String value, TextRun run, int mark) {
            EditableText text = value == null ? new EditableText() : new EditableText(value);
            text.style = WmlFormat.charStyle(DocxConverter.this.model.resolveRunProperties(this.paragraph, run, this.tableParts));
            if (mark == DELETED) {
                text.style.strike = 1;
            } else if (mark == INSERTED) {
                text.style.underline = "single";
            }
            return text;
        }

        /** Adds a visible piece to the block, counting its words as RunAppender does. */
        private void add(EditableText text) {
            if (text.style.hidden) {
                return;
            }
            String value = text.getText();
            if (value != null && value.length() > 0) {
                int[] counts = Units.measureText(value);
                Document.wordCount += counts[1];
                Document.textLength += counts[0];
            }
            this.block.getContentLayout().addParagraph(text);
            this.runs++;
        }
    }
}
