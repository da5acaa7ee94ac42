package com.SyneDor.docx.convert;

import com.SyneDor.Units;
import com.SyneDor.docx2html.model.DocxDocument;
import com.SyneDor.layout.BlockLayout;
import com.SyneDor.layout.ContentItem;
import com.SyneDor.layout.DelegatingElement;
import com.SyneDor.layout.ElementStyle;
import com.SyneDor.layout.FloatingObject;
import com.SyneDor.layout.FlowElement;
import com.SyneDor.layout.LineSpacing;
import com.SyneDor.layout.MarginSpec;
import com.SyneDor.layout.StyleMerger;
import com.SyneDor.layout.TableElement;
import com.SyneDor.layout.TableLayout;
import com.SyneDor.layout.TableStyle;
import com.SyneDor.layout.TextStyle;
import com.quaviza.drawing.ColorFill;
import com.quaviza.drawing.LineStyle;
import com.quaviza.drawing.SeriesFormat;
import com.quaviza.drawing.Style;
import com.quaviza.layout2.DocumentStyle;
import com.quaviza.layout2.ParagraphSpacing;
import com.quaviza.model.XmlNode;
import com.quaviza.wml.table.TableCellNode;
import com.quaviza.wml.table.TableCellProperties;
import com.quaviza.wml.table.TableNode;
import com.quaviza.wml.table.TableRowNode;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Builds a TableLayout from a w:tbl, the .docx counterpart of TableBuilder: the grid's column
 * widths, a row's height, grid before and after and header flag in its LineSpacing, a cell per
 * w:tc (FloatingObject) with its grid span, vertical merge, borders, shading and blocks, the
 * table's width, alignment and look flags in its TextStyle and its style's conditional formats
 * in the ElementStyle the layout picks them from. A floating table (tblpPr) is a FlowElement.
 */
class TableConverter {
    /** Word's cell margin, left and right, when the table sets none: 108 twips. */
    private static final int CELL_MARGIN = 108;
    /** The look a table without tblLook has: first row, first column, no vertical bands. */
    private static final int DEFAULT_LOOK = 0x04A0;

    private final DocxConverter body;
    private final DocxDocument model;

    TableConverter(DocxConverter body, DocxDocument model) {
        this.body = body;
        this.model = model;
    }

    /** The table as an item of the page: floating (a FlowElement) when it has a tblpPr. */
    ContentItem convert(TableNode table) {
        TableLayout layout = build(table);
        if (layout.tableProps.margin != null) {
            return new FlowElement(layout);
        }
        return new DelegatingElement(new TableElement(layout));
    }

    TableLayout build(TableNode table) {
        XmlNode direct = table.getTableProperties();
        XmlNode tblPr = this.model.resolveTableStylePart(direct, "tblPr");
        tblPr.mergeFrom(direct);
        XmlNode styleCell = this.model.resolveTableStylePart(direct, "tcPr");
        XmlNode whole = new XmlNode();
        whole.setChild("pPr", this.model.resolveTableStylePart(direct, "pPr"));
        whole.setChild("rPr", this.model.resolveTableStylePart(direct, "rPr"));
        HashMap formats = this.model.getTableStyleConditions(direct);

        TableLayout layout = new TableLayout();
        TextStyle props = layout.tableProps = new TextStyle();
        XmlNode tblW = tblPr.getChild("tblW");
        String widthType = tblW == null ? null : tblW.getAttribute("type");
        props.fontFamily = widthType != null ? widthType : "auto";
        if ("pct".equals(widthType)) {
            props.color = WmlFormat.intValue(tblW.getAttribute("w"), 0);
        } else if ("dxa".equals(widthType)) {
            props.color = Math.round(WmlFormat.twips(tblW, "w", 0));
        }
        XmlNode jc = tblPr.getChild("jc");
        if (jc != null && "center".equals(jc.value)) {
            props.alignment = DocumentStyle.ALIGN_CENTER;
        } else if (jc != null && ("right".equals(jc.value) || "end".equals(jc.value))) {
            props.alignment = DocumentStyle.ALIGN_RIGHT;
        } else {
            props.spacing = WmlFormat.twips(tblPr.getChild("tblInd"), "w", 0);
        }
        applyLook(props, tblPr.getChild("tblLook"));
        props.paragraphStyle = conditions(formats);
        Integer fill = WmlFormat.shading(tblPr.getChild("shd"));
        if (fill != null) {
            props.paragraphStyle.shading = new ColorFill(fill);
        }
        props.margin = floating(tblPr.getChild("tblpPr"));

        XmlNode grid = table.getTableGrid();
        if (grid != null && grid.childList != null) {
            for (Object o : grid.childList) {
                layout.columnWidths.add(WmlFormat.twips((XmlNode) o, "w", 0));
            }
        }
        List rows = new ArrayList();
        for (Object o : children(table)) {
            if (o instanceof TableRowNode) {
                rows.add(o);
            }
        }
        // a table without a grid takes its columns from its first row's cells
        if (layout.columnWidths.isEmpty() && !rows.isEmpty()) {
            for (Object o : children((XmlNode) rows.get(0))) {
                if (o instanceof TableCellNode) {
                    TableCellProperties tcPr = ((TableCellNode) o).getCellProperties();
                    layout.columnWidths.add(WmlFormat.twips(tcPr == null ? null : tcPr.getCellWidth(), "w", 0));
                }
            }
        }
        XmlNode borders = tblPr.getChild("tblBorders");
        XmlNode margins = tblPr.getChild("tblCellMar");
        for (int r = 0; r < rows.size(); r++) {
            XmlNode row = (XmlNode) rows.get(r);
            XmlNode trPr = row.getChild("trPr");
            LineSpacing info = rowInfo(trPr);
            List cells = new ArrayList();
            int column = info.indentRight;
            for (Object o : children(row)) {
                if (o instanceof TableCellNode) {
                    TableCellProperties tcPr = ((TableCellNode) o).getCellProperties();
                    int span = Math.max(1, tcPr == null ? 1 : tcPr.getGridSpan());
                    FloatingObject cell = new FloatingObject();
                    cell.colSpan = span;
                    cell.hidden = tcPr == null ? null : tcPr.getVerticalMerge();
                    boolean lastColumn = column + span >= layout.columnWidths.size() - info.gridAfter;
                    cell.style = cellStyle(tcPr, styleCell, borders, r == 0, r == rows.size() - 1, column == 0, lastColumn);
                    Integer shading = WmlFormat.shading(tcPr != null && tcPr.getShading() != null ? tcPr.getShading() : styleCell.getChild("shd"));
                    if (shading != null) {
                        cell.shading = new SeriesFormat();
                        cell.shading.color = shading;
                    }
                    List parts = cellParts(whole, formats, props, r, rows.size(), column, lastColumn);
                    cell.groups.addAll(this.body.convertCell(((XmlNode) o).childList, parts));
                    XmlNode cellMargins = tcPr == null ? null : tcPr.getChild("tcMar");
                    padCell(cell, cellMargins != null ? cellMargins : margins);
                    cells.add(cell);
                    column += span;
                }
            }
            if (cells.size() > 0) {
                layout.rowCells.add(cells);
                layout.rowInfos.add(info);
            }
        }
        layout.rowCount = layout.rowCells.size();
        layout.colCount = layout.columnWidths.size();
        return layout;
    }

    /**
     * The style parts a cell's text is formatted with, in Word's order: the whole table's, then
     * those of the bands, the first and last column and the first and last row that the look
     * switches on and the cell lies in (the bands leave out a first row and column).
     */
    private static List cellParts(XmlNode whole, HashMap formats, TextStyle look, int row, int rows, int column,
            boolean lastColumn) {
        List parts = new ArrayList();
        parts.add(whole);
        int bandColumn = look.italic ? column - 1 : column;
        int bandRow = look.bold ? row - 1 : row;
        add(parts, formats, look.allCaps && bandColumn >= 0, bandColumn % 2 == 0 ? "band1Vert" : "band2Vert");
        add(parts, formats, look.smallCaps && bandRow >= 0, bandRow % 2 == 0 ? "band1Horz" : "band2Horz");
        add(parts, formats, look.italic && column == 0, "firstCol");
        add(parts, formats, look.strike && lastColumn, "lastCol");
        add(parts, formats, look.bold && row == 0, "firstRow");
        add(parts, formats, look.underline && row == rows - 1, "lastRow");
        return parts;
    }

    private static void add(List parts, HashMap formats, boolean applies, String type) {
        if (applies && formats.get(type) != null) {
            parts.add(formats.get(type));
        }
    }

    private static List children(XmlNode node) {
        return node.childList == null ? new ArrayList() : node.childList;
    }

    /**
     * A row: its height and height rule, its grid before (in indentRight) and after, and a
     * header row (tblHeader) repeated on each page in keepNext.
     */
    private static LineSpacing rowInfo(XmlNode trPr) {
        LineSpacing info = new LineSpacing();
        XmlNode height = trPr == null ? null : trPr.getChild("trHeight");
        info.spacing = WmlFormat.twips(height, "val", 0);
        String rule = height == null ? null : height.getAttribute("hRule");
        info.setLineRule(rule != null ? rule : info.spacing == 0 ? "auto" : null);
        if (trPr != null) {
            info.indentRight = trPr.getChild("gridBefore") == null ? 0 : WmlFormat.intValue(trPr.getChild("gridBefore").value, 0);
            info.gridAfter = trPr.getChild("gridAfter") == null ? 0 : WmlFormat.intValue(trPr.getChild("gridAfter").value, 0);
            info.keepNext = WmlFormat.on(trPr.getChild("tblHeader"));
        }
        return info;
    }

    /**
     * A cell's borders and vertical alignment: each side its own (tcBorders) or else the
     * table's, the outer one on the table's edge and the inside one elsewhere, as TableBuilder
     * picks a .doc cell's.
     */
    private static TableStyle cellStyle(TableCellProperties tcPr, XmlNode styleCell, XmlNode table, boolean firstRow,
            boolean lastRow, boolean firstColumn, boolean lastColumn) {
        TableStyle style = new TableStyle();
        XmlNode own = tcPr != null && tcPr.getCellBorders() != null ? tcPr.getCellBorders() : styleCell.getChild("tcBorders");
        style.topBorder = side(own, table, "top", null, firstRow ? "top" : "insideH", null);
        style.bottomBorder = side(own, table, "bottom", null, lastRow ? "bottom" : "insideH", null);
        style.leftBorder = side(own, table, "left", "start", firstColumn ? "left" : "insideV", firstColumn ? "start" : null);
        style.rightBorder = side(own, table, "right", "end", lastColumn ? "right" : "insideV", lastColumn ? "end" : null);
        String align = tcPr == null ? null : tcPr.getVerticalAlignment();
        if (align != null) {
            style.verticalAlign = align;
        }
        return style;
    }

    private static LineStyle side(XmlNode own, XmlNode table, String name, String alias, String tableName,
            String tableAlias) {
        if (own != null && (own.getChild(name) != null || (alias != null && own.getChild(alias) != null))) {
            return WmlFormat.side(own, name, alias);
        }
        return WmlFormat.side(table, tableName, tableAlias);
    }

    /** The cell's left and right margins, 108 twips unless set, as indents of its paragraphs. */
    private static void padCell(FloatingObject cell, XmlNode margins) {
        float left = Units.fromTwips(CELL_MARGIN);
        float right = left;
        if (margins != null) {
            XmlNode l = margins.getChild("left") != null ? margins.getChild("left") : margins.getChild("start");
            XmlNode r = margins.getChild("right") != null ? margins.getChild("right") : margins.getChild("end");
            left = WmlFormat.twips(l, "w", left);
            right = WmlFormat.twips(r, "w", right);
        }
        for (Object o : cell.groups) {
            if (o instanceof BlockLayout) {
                ParagraphSpacing spacing = ((BlockLayout) o).getStyle().paragraphSpacing;
                spacing.spacingBefore = (spacing.spacingBefore == null ? 0 : spacing.spacingBefore) + left;
                spacing.spacingAfter = (spacing.spacingAfter == null ? 0 : spacing.spacingAfter) + right;
            }
        }
    }

    /**
     * The look flags as the layout reads them from the table's TextStyle: bold the first row,
     * underline the last row, italic the first column, strike the last column, smallCaps banded
     * rows and allCaps banded columns.
     */
    private static void applyLook(TextStyle props, XmlNode look) {
        int flags = DEFAULT_LOOK;
        if (look != null && look.getAttribute("firstRow") != null) {
            flags = (on(look, "firstRow") ? 0x20 : 0) | (on(look, "lastRow") ? 0x40 : 0) | (on(look, "firstColumn") ? 0x80 : 0)
                    | (on(look, "lastColumn") ? 0x100 : 0) | (on(look, "noHBand") ? 0x200 : 0) | (on(look, "noVBand") ? 0x400 : 0);
        } else if (look != null && look.value != null) {
            try {
                flags = Integer.parseInt(look.value, 16);
            } catch (NumberFormatException e) {
                // keeps the default look
            }
        }
        props.bold = (flags & 0x20) != 0;
        props.underline = (flags & 0x40) != 0;
        props.italic = (flags & 0x80) != 0;
        props.strike = (flags & 0x100) != 0;
        props.smallCaps = (flags & 0x200) == 0;
        props.allCaps = (flags & 0x400) == 0;
    }

    private static boolean on(XmlNode node, String attribute) {
        String value = node.getAttribute(attribute);
        return "1".equals(value) || "true".equals(value) || "on".equals(value);
    }

    /** The style's conditional formats as the borders and shading of each part of the table. */
    private static ElementStyle conditions(HashMap formats) {
        ElementStyle style = new ElementStyle();
        style.firstRowStyle = merger((XmlNode) formats.get("firstRow"));
        style.lastRowStyle = merger((XmlNode) formats.get("lastRow"));
        style.firstColStyle = merger((XmlNode) formats.get("firstCol"));
        style.lastColStyle = merger((XmlNode) formats.get("lastCol"));
        style.oddRowStyle = merger((XmlNode) formats.get("band1Horz"));
        style.evenRowStyle = merger((XmlNode) formats.get("band2Horz"));
        style.oddColStyle = merger((XmlNode) formats.get("band1Vert"));
        style.evenColStyle = merger((XmlNode) formats.get("band2Vert"));
        return style;
    }

    private static StyleMerger merger(XmlNode format) {
        XmlNode tcPr = format == null ? null : format.getChild("tcPr");
        XmlNode tblPr = format == null ? null : format.getChild("tblPr");
        XmlNode borders = tcPr != null && tcPr.getChild("tcBorders") != null ? tcPr.getChild("tcBorders")
                : tblPr != null ? tblPr.getChild("tblBorders") : null;
        Integer shading = WmlFormat.shading(tcPr == null ? null : tcPr.getChild("shd"));
        if (borders == null && shading == null) {
            return null;
        }
        StyleMerger merger = new StyleMerger();
        if (borders != null) {
            merger.border = new Style();
            merger.border.outlineTop = WmlFormat.side(borders, "top", null);
            merger.border.outlineBottom = WmlFormat.side(borders, "bottom", null);
            merger.border.outlineLeft = WmlFormat.side(borders, "left", "start");
            merger.border.outlineRight = WmlFormat.side(borders, "right", "end");
        }
        if (shading != null) {
            merger.shading = new SeriesFormat();
            merger.shading.color = shading;
        }
        return merger;
    }

    /**
     * A floating table's place (tblpPr): anchored to the page, the margin or the text, at an
     * offset or aligned, kept the given distances from the text around it; null for a table in
     * the text's flow.
     */
    private static MarginSpec floating(XmlNode tblpPr) {
        if (tblpPr == null) {
            return null;
        }
        MarginSpec margin = new MarginSpec();
        margin.xRelativeTo = tblpPr.getAttribute("horzAnchor");
        margin.yRelativeTo = tblpPr.getAttribute("vertAnchor");
        margin.xAlignment = tblpPr.getAttribute("tblpXSpec");
        margin.yAlignment = tblpPr.getAttribute("tblpYSpec");
        margin.offsetX = WmlFormat.twips(tblpPr, "tblpX", 0);
        margin.offsetY = WmlFormat.twips(tblpPr, "tblpY", 0);
        margin.marginLeft = WmlFormat.twips(tblpPr, "leftFromText", 0);
        margin.marginRight = WmlFormat.twips(tblpPr, "rightFromText", 0);
        margin.marginTop = WmlFormat.twips(tblpPr, "topFromText", 0);
        margin.marginBottom = WmlFormat.twips(tblpPr, "bottomFromText", 0);
        return margin;
    }
}
