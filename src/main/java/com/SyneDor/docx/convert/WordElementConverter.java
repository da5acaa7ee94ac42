package com.SyneDor.docx.convert;

import android.graphics.Color;
import android.graphics.Paint;

import com.SyneDor.Units;
import com.SyneDor.ImageWriterPool;
import com.SyneDor.docx2html.model.shape.ShapeProperties;
import com.SyneDor.docx2html.model.shape.TxShapeTypes;
import com.SyneDor.docx2html.model.vml.VmlElement;
import com.SyneDor.layout.BlockLayout;
import com.SyneDor.layout.LayoutState2;
import com.SyneDor.layout.PageTransform;
import com.SyneDor.layout.PictureRenderer;
import com.SyneDor.layout.SpacerElement;
import com.SyneDor.layout.TextLayout;
import com.quaviza.drawing.BaseShape;
import com.quaviza.drawing.ClippedShape;
import com.quaviza.drawing.DepthEntry;
import com.quaviza.drawing.GradientFill;
import com.quaviza.drawing.ImageElement;
import com.quaviza.drawing.PatternFill;
import com.quaviza.drawing.ShaderTransform;
import com.quaviza.drawing.ShapeTransform;
import com.quaviza.error.AppContext;
import com.quaviza.graphics.PaintFactory;
import com.quaviza.h.geometry.Geometry;
import com.quaviza.h.shape.BlipFill;
import com.quaviza.h.shape.GroupShape;
import com.quaviza.h.shape.Picture;
import com.quaviza.h.shape.Shape;
import com.quaviza.h.shape2.Insets;
import com.quaviza.layout2.CharStyle;
import com.quaviza.layout2.DocumentStyle;
import com.quaviza.model.geometry.Bounds2D;
import com.quaviza.model.geometry.PathBuilder;
import com.quaviza.model.geometry.PresetShapes;
import com.quaviza.shape.convert.ShapeConverter;
import com.quaviza.shape.convert.WmlConstants;
import com.quaviza.text2.EditableText;
import com.quaviza.text2.Paragraph;
import com.quaviza.text2.ParagraphStyle;
import com.tencent.archiver.node.ArchiveNode;

import android.graphics.RectF;

import org.apache.poi.hwpf.usermodel.PictureType;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Collections;
import java.util.List;
import com.SyneDor.docx2html.model.DocxDocument;
import com.quaviza.chart.model.ChartData;
import com.quaviza.chart.model.ChartModel;
import com.quaviza.chart.model.ChartSeries;
import com.quaviza.chart.model.ChartTitle;
import com.quaviza.chart.model.ColorPalette;
import com.quaviza.chart.model.Dataset;
import com.quaviza.chart.model.DrawingAreaData;
import com.quaviza.chart.model.LabelData;
import com.quaviza.chart.model.PlotData;
import com.quaviza.chart.model.Series;
import com.quaviza.chart.model.SeriesPoint;
import com.quaviza.chart.model.TextStyle;
import com.quaviza.chart.model.TrendLine;
import com.quaviza.chart.view.PageLayout;
import com.quaviza.chartparse.ChartParser;
import com.quaviza.drawing.ColorFill;
import com.quaviza.drawing.Fill;
import com.quaviza.drawing.LineStyle;
import com.quaviza.drawing.ShapeLayerElement;
import com.quaviza.drawing.ShapeStyle;
import com.quaviza.drawing.Transform;
import com.quaviza.drawing.theme.ThemeDocument;
import com.quaviza.h.shape.GraphicFrame;
import com.quaviza.h.shape2.ColorListNode;
import com.quaviza.model.PackageUtils;
import com.quaviza.model.XmlNode;
import com.quaviza.model.style.StyleRef;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

/**
 * Turns parts of the .docx model into drawing elements: a run's drawing (convertDrawing: a
 * wp:inline or wp:anchor's shape, picture, group, chart or SmartArt diagram, a VML shape or
 * picture, an embedded object's preview) into the element the line lays out, placed, when
 * anchored, through its LayoutState2; a chart part (the c:chartSpace that DocxDocument.getStyle
 * reads) into the chart element; fills (solid, gradient, picture, pattern), outlines, pictures and
 * the text of text boxes and shapes.
 */
public class WordElementConverter {
    private static final String[] COLOR_KINDS = {"srgbClr", "schemeClr", "sysClr", "prstClr"};

    private final DocxDocument document;
    private final ThemeDocument theme;
    private final XmlNode colorMap;
    /** For the pictures, pattern fills and text of shapes; null for charts alone. */
    private AppContext context = null;

    public WordElementConverter(DocxDocument document) {
        this.document = document;
        this.theme = document == null ? null : document.getTheme();
        this.colorMap = document == null ? null : document.getColorSchemeMapping();
    }

    public WordElementConverter(AppContext context, DocxDocument document) {
        this(document);
        this.context = context;
    }

    public DocxDocument getDocument() {
        return this.document;
    }

    /**
     * The chart of a chart part as an element of the given size (the caller places it): the plot
     * area's groups, series and axes, the title and the legend become a ChartData, refreshed once
     * and laid out by a PageLayout over the chartSpace's fill and outline. Null without a chart.
     */
    public ShapeLayerElement convertChart(GraphicFrame frame, StyleRef chartRef, float width, float height, Transform xscale) {
        XmlNode chart = chartRef == null ? null : chartRef.getChild("chart");
        if (chart == null) {
            return null;
        }
        ChartModel grid = new ChartModel();
        XmlNode plotArea = chart.getChild("plotArea");
        if (plotArea != null) {
            convertPlotArea(plotArea, grid);
        }
        ChartData data = new ChartData();
        data.setGrid(grid);
        data.setTitle(convertTitle(chart.getChild("title")));
        data.setLegend(convertLegend(chart.getChild("legend")));
        data.refresh();

        PageLayout layout = new PageLayout(data);
        XmlNode spPr = chartRef.getChild("spPr");
        layout.element = fill(spPr);
        layout.style = outline(spPr);
        ShapeLayerElement element = new ShapeLayerElement();
        element.geometry.width = width;
        element.geometry.height = height;
        element.setShapeData(layout);
        return element;
    }

    /**
     * One DrawingAreaData per chart group, keyed by its value axis (the second axId; a group
     * without axes, a pie, by ""). The first group's axes are the primary ones: the value axis is
     * the model's right axis, drawn on the left, the category (or X) axis its left axis, drawn
     * below, with the group's key as its id, by which the views look up its scale (a scatter's X
     * values); another group's own value axis is the secondary (bottom) one.
     */
    private void convertPlotArea(XmlNode plotArea, ChartModel grid) {
        grid.bounds = ChartParser.parseRect(manualLayout(plotArea.findChildByType(PackageUtils.LAYOUT)));
        XmlNode spPr = plotArea.getChild("spPr");
        grid.fill = fill(spPr);
        grid.font = outline(spPr);

        HashMap axes = new HashMap();
        for (XmlNode node : children(plotArea)) {
            if (node.type == PackageUtils.VALUE_AXIS || node.type == PackageUtils.CATEGORY_AXIS) {
                axes.put(node.getAttribute("axId"), node);
            }
        }
        String primary = null;
        int index = 0;
        for (XmlNode group : children(plotArea)) {
            if (group.type != PackageUtils.CHART) {
                continue;
            }
            ArrayList ids = new ArrayList();
            for (XmlNode node : children(group)) {
                if (node.type == PackageUtils.AXIS_ID) {
                    ids.add(node.value);
                }
            }
            String valueId = ids.size() > 1 ? (String) ids.get(1) : null;
            if (valueId != null && primary == null) {
                primary = valueId;
                grid.setRightAxis(convertAxis((XmlNode) axes.get(valueId)));
                grid.setLeftAxis(convertAxis((XmlNode) axes.get(ids.get(0))));
                if (grid.getLeftAxis() != null) {
                    grid.getLeftAxis().setID(valueId);
                }
            } else if (valueId != null && !valueId.equals(primary) && grid.getBottomAxis() == null) {
                grid.setBottomAxis(convertAxis((XmlNode) axes.get(valueId)));
            }

            DrawingAreaData area = new DrawingAreaData();
            int type = ChartParser.parseChartType(group.getAttribute("chartType"));
            area.setType(type);
            int style = ChartParser.parseGrouping(group.getAttribute("grouping"));
            if (group.getAttribute("scatterStyle") != null) {
                style = ChartParser.parseScatterStyle(group.getAttribute("scatterStyle"));
            }
            if (group.getAttribute("radarStyle") != null) {
                style = ChartParser.parseRadarStyle(group.getAttribute("radarStyle"));
            }
            area.setStyle(style);
            area.setOffset(number(group.getAttribute("gapWidth"), 150f) / 100f, number(group.getAttribute("overlap"), 0f) / 100f);
            if ("bar".equals(group.getAttribute("barDir"))) {
                area.setPadding(2);
            }
            if (group.getAttribute("holeSize") != null) {
                area.setWidthPercent((int) number(group.getAttribute("holeSize"), 50f));
            }
            // The renderers place labels by the group's kind, so every group has one.
            Dataset options = convertLabels(group.getChild("dLbls"));
            area.setOptions(options != null ? options : new Dataset());
            area.setTitle(valueId != null ? valueId : "");
            boolean vary = on(group, "varyColors");
            for (XmlNode ser : children(group)) {
                if (ser.type == PackageUtils.SERIES) {
                    area.addItem(convertSeries(ser, type, vary, index++));
                }
            }
            grid.addArea(area);
        }
    }

    private Series convertAxis(XmlNode axis) {
        if (axis == null) {
            return null;
        }
        Series s = new Series();
        s.setID(axis.getAttribute("axId"));
        s.setName(axis.getAttribute("numFmt"));
        s.visible = !on(axis, "delete");
        XmlNode scaling = axis.getChild("scaling");
        if (scaling != null) {
            s.setMin(number(scaling.getAttribute("min"), Float.NaN));
            s.setMax(number(scaling.getAttribute("max"), Float.NaN));
        }
        s.size = number(axis.getAttribute("majorUnit"), Float.NaN);
        s.setStep((int) number(axis.getAttribute("tickLblSkip"), 1f));
        XmlNode title = axis.getChild("title");
        if (title != null) {
            s.setTitle(text(title.getChild("tx")));
        }
        XmlNode gridlines = axis.getChild("majorGridlines");
        if (gridlines != null) {
            // The grid is drawn with a stroke colour: black where the gridlines give none.
            s.fill = outline(gridlines.getChild("spPr"));
            if (s.fill == null) {
                s.fill = new LineStyle();
                s.fill.strokeColor = new ShapeStyle();
            }
        }
        TextStyle text = textStyle(axis.getChild("txPr"));
        if (text != null) {
            s.color = text.color;
            s.meta = text;
        }
        return s;
    }

    /**
     * A c:ser. Values, categories, x values and bubble sizes are idx to text maps; x values stand
     * in colors, 1..n where a scatter or bubble series has none that are numbers. Each value gets
     * a SeriesPoint: its dPt's fill, outline and explosion over the series' own; a bubble's point
     * gets no outline, as the views paint a marker with its point's stroke. A series without
     * a fill of its own takes its marker's, else a palette colour (by point where colours vary).
     */
    private ChartSeries convertSeries(XmlNode ser, int type, boolean vary, int index) {
        ChartSeries s = new ChartSeries();
        s.setOrder((int) number(ser.getAttribute("order"), index));
        s.setLayer(on(ser, "smooth") ? 1 : 0);
        s.setCaption(text(ser.getChild("tx")));
        XmlNode yVal = ser.getChild("yVal");
        HashMap values = values(yVal);
        s.setValues(values);
        s.setLabels(values(ser.getChild("cat")));
        s.name = formatCode(ser.getChild("cat"));
        XmlNode dLbls = ser.getChild("dLbls");
        s.key = dLbls != null && dLbls.getAttribute("numFmt") != null ? dLbls.getAttribute("numFmt") : formatCode(yVal);
        s.setMarker(convertLabels(dLbls));
        if (type == 5 || type == 12) {
            s.setColors(xValues(values(ser.getChild("xVal")), values));
        }
        s.setTooltips(values(ser.getChild("bubbleSize")));

        XmlNode marker = ser.getChild("marker");
        Fill markerFill = null;
        if (marker != null) {
            LabelData m = new LabelData();
            m.caption = marker.getAttribute("symbol");
            m.align = (int) number(marker.getAttribute("size"), 0f);
            m.fill = fill(marker.getChild("spPr"));
            m.font = outline(marker.getChild("spPr"));
            s.setAxis(m);
            s.setSymbolOverride(ChartParser.parseMarkerSymbol(m.caption));
            markerFill = m.fill;
        }

        XmlNode spPr = ser.getChild("spPr");
        Fill fill = fill(spPr);
        if (fill == null) {
            fill = markerFill;
        }
        LineStyle stroke = type == 5 ? null : outline(spPr);
        float explosion = number(ser.getAttribute("explosion"), 0f);
        int count = 0;
        if (values != null) {
            for (Object key : values.keySet()) {
                count = Math.max(count, (int) number((String) key, -1f) + 1);
            }
        }
        SeriesPoint[] points = new SeriesPoint[count];
        for (int i = 0; i < count; i++) {
            SeriesPoint p = new SeriesPoint(s);
            XmlNode dPt = ser.getChild(String.valueOf(i));
            XmlNode pointSpPr = dPt == null ? null : dPt.getChild("spPr");
            p.fill = fill(pointSpPr);
            if (p.fill == null) {
                p.fill = fill != null ? fill : new ColorFill(ColorPalette.getColor(vary ? i : index));
            }
            p.stroke = type == 5 ? null : outline(pointSpPr);
            if (p.stroke == null) {
                p.stroke = stroke;
            }
            XmlNode pointExplosion = dPt == null ? null : dPt.getChild("explosion");
            p.width = (pointExplosion != null ? number(pointExplosion.getAttribute("val"), 0f) : explosion) / 100f;
            points[i] = p;
        }
        s.setPoints(points);

        ArrayList entries = null;
        for (XmlNode node : children(ser)) {
            if (!"trendline".equals(node.name)) {
                continue;
            }
            TrendLine t = new TrendLine();
            String kind = node.getAttribute("trendlineType");
            t.type = kind == null ? 0 : TrendLine.parseType(kind);
            t.order = (int) number(node.getAttribute("order"), 0f);
            t.fill = fill(node.getChild("spPr"));
            t.stroke = outline(node.getChild("spPr"));
            XmlNode label = node.getChild("trendlineLbl");
            if (label != null) {
                t.setData(text(label.getChild("tx")), fill(label.getChild("spPr")), outline(label.getChild("spPr")),
                        ChartParser.parseRect(manualLayout(label.getChild("layout"))));
            }
            if (entries == null) {
                entries = new ArrayList();
            }
            entries.add(t);
        }
        s.setEntries(entries);
        return s;
    }

    /**
     * A c:dLbls. The renderers read the flags under other names: hidden shows the value,
     * stacked the series name, smooth the category, filled the percentage; an item's
     * highlighted shows its value and visible means deleted.
     */
    private Dataset convertLabels(XmlNode dLbls) {
        if (dLbls == null) {
            return null;
        }
        Dataset d = new Dataset();
        d.kind = ChartParser.parseLabelPos(dLbls.getAttribute("dLblPos"));
        d.hidden = on(dLbls, "showVal");
        d.stacked = on(dLbls, "showSerName");
        d.smooth = on(dLbls, "showCatName");
        d.filled = on(dLbls, "showPercent");
        d.meta = textStyle(dLbls.getChild("txPr"));
        int count = dLbls.childList == null ? 0 : dLbls.childList.size();
        d.allocItems(count);
        for (int i = 0; i < count; i++) {
            XmlNode label = dLbls.getChildAt(i);
            d.setItem(i, (int) number(label.getAttribute("idx"), -1f), text(label.getChild("tx")), on(label, "showVal"),
                    ChartParser.parseRect(manualLayout(label.getChild("layout"))), on(label, "delete"),
                    textStyle(label.getChild("txPr")));
        }
        return d;
    }

    private ChartTitle convertTitle(XmlNode title) {
        if (title == null) {
            return null;
        }
        ChartTitle t = new ChartTitle();
        XmlNode tx = title.getChild("tx");
        t.setTitle(text(tx));
        t.setVisible(true);
        t.setBorder(ChartParser.parseRect(manualLayout(title.getChild("layout"))));
        // The first run's size and colour, over its paragraph's defaults, over the title's txPr.
        XmlNode rich = tx == null ? null : tx.getChild("rich");
        XmlNode paragraph = rich == null ? null : rich.getChildAt(0);
        TextStyle style = textStyle(title.getChild("txPr"));
        XmlNode defaults = null, run = null;
        for (XmlNode node : children(paragraph)) {
            if ("defRPr".equals(node.name)) {
                defaults = node;
            } else if (run == null && node.getChild("rPr") != null) {
                run = node.getChild("rPr");
            }
        }
        style = runStyle(defaults, style);
        style = runStyle(run, style);
        if (style != null) {
            t.setFontSize(Math.round(style.size));
            t.textColor = style.color;
        }
        return t;
    }

    private PlotData convertLegend(XmlNode legend) {
        if (legend == null) {
            return null;
        }
        PlotData p = new PlotData();
        String position = legend.getAttribute("legendPos");
        // A legend without legendPos stands at the right.
        p.setPosition(ChartParser.parseAxisPos(position == null ? "r" : position));
        p.setSelected(true);
        p.setBounds(ChartParser.parseRect(manualLayout(legend.getChild("layout"))));
        XmlNode rPr = defaultRunProperties(legend.getChild("txPr"));
        if (rPr != null && rPr.getAttribute("sz") != null) {
            p.setDepth(Math.round(fontSize(rPr)));
        }
        Integer color = rPr == null ? null : resolveColor(rPr.getChild("solidFill"), this.colorMap, null, this.theme);
        if (color != null) {
            p.color = color;
        }
        return p;
    }

    /** The first paragraph's default run properties of a c:txPr. */
    private static XmlNode defaultRunProperties(XmlNode txPr) {
        XmlNode paragraph = txPr == null ? null : txPr.getChildAt(0);
        XmlNode pPr = paragraph == null ? null : paragraph.getChild("pPr");
        return pPr == null ? null : pPr.getChild("defRPr");
    }

    private TextStyle textStyle(XmlNode txPr) {
        return runStyle(defaultRunProperties(txPr), null);
    }

    /** Run properties over a text style (a new one when null); the style as it was without them. */
    private TextStyle runStyle(XmlNode rPr, TextStyle base) {
        if (rPr == null) {
            return base;
        }
        TextStyle style = new TextStyle();
        style.copyFrom(base);
        if (rPr.getAttribute("sz") != null) {
            style.size = fontSize(rPr);
        }
        if (rPr.getAttribute("b") != null) {
            style.bold = on(rPr, "b");
        }
        if (rPr.getAttribute("i") != null) {
            style.italic = on(rPr, "i");
        }
        Integer color = resolveColor(rPr.getChild("solidFill"), this.colorMap, null, this.theme);
        if (color != null) {
            style.color = color;
        }
        return style;
    }

    /** sz in hundredths of a point, as layout pixels. */
    private static float fontSize(XmlNode rPr) {
        return number(rPr.getAttribute("sz"), 1000f) / 75f;
    }

    /** The text of a c:tx: its rich text (paragraphs on lines), v, or the first cached string. */
    private static String text(XmlNode tx) {
        if (tx == null) {
            return null;
        }
        XmlNode rich = tx.getChild("rich");
        if (rich != null) {
            StringBuilder b = new StringBuilder();
            for (XmlNode paragraph : children(rich)) {
                if (b.length() > 0) {
                    b.append('\n');
                }
                for (XmlNode run : children(paragraph)) {
                    XmlNode t = run.getChild("t");
                    if (t != null && t.value != null) {
                        b.append(t.value);
                    }
                    for (XmlNode field : children(run)) {
                        if ("t".equals(field.name) && field.value != null) {
                            b.append(field.value);
                        }
                    }
                }
            }
            return b.toString();
        }
        if (tx.getChild("v") != null) {
            return tx.getChild("v").value;
        }
        XmlNode point = cache(tx) == null ? null : cache(tx).getChildAt(0);
        return point == null || point.getChild("v") == null ? null : point.getChild("v").value;
    }

    /** The numCache or strCache under a data source's numRef or strRef. */
    private static XmlNode cache(XmlNode source) {
        if (source == null) {
            return null;
        }
        XmlNode ref = source.getChild("numRef");
        if (ref != null) {
            return ref.getChild("numCache");
        }
        ref = source.getChild("strRef");
        return ref == null ? null : ref.getChild("strCache");
    }

    /** A data source's cached points, idx to text; null without a source. */
    private static HashMap values(XmlNode source) {
        if (source == null) {
            return null;
        }
        HashMap map = new HashMap();
        for (XmlNode point : children(cache(source))) {
            if (point.getAttribute("idx") != null && point.getChild("v") != null) {
                map.put(point.getAttribute("idx"), point.getChild("v").value);
            }
        }
        return map;
    }

    private static String formatCode(XmlNode source) {
        XmlNode cache = cache(source);
        XmlNode code = cache == null ? null : cache.getChild("formatCode");
        return code == null ? null : code.value;
    }

    /** The x values when all are numbers, else 1..n at the values' indices. */
    private static HashMap xValues(HashMap x, HashMap values) {
        boolean numbers = x != null && !x.isEmpty();
        if (numbers) {
            for (Object v : x.values()) {
                numbers &= !Float.isNaN(number((String) v, Float.NaN));
            }
        }
        if (numbers || values == null) {
            return numbers ? x : new HashMap();
        }
        HashMap index = new HashMap();
        for (Object key : values.keySet()) {
            index.put(key, String.valueOf((int) number((String) key, 0f) + 1));
        }
        return index;
    }

    private static XmlNode manualLayout(XmlNode layout) {
        return layout == null ? null : layout.getChild("manualLayout");
    }

    /**
     * The element a run's drawing shows, for the line to lay out in its place: the node that
     * DrawingHandler (w:drawing), PictHandler (w:pict), ObjectHandler (w:object) or
     * AlternateContentHandler (the drawing or pict it chose) built. An inline drawing has no
     * effect; an anchored one (wp:anchor, or a VML shape positioned absolutely) has a LayoutState2
     * as its effect: zOrder above 0 in front of the text, 0 or below behind it (behindDoc, or a
     * negative z-index), anchor not 0 when text wraps around it, and a listener that places it
     * on its page from its horizontal and vertical position. Null when nothing can be shown.
     */
    public BaseShape convertDrawing(XmlNode drawing) {
        if (drawing == null) {
            return null;
        }
        try {
            XmlNode frame = drawing.getChild("inline") != null ? drawing.getChild("inline") : drawing.getChild("anchor");
            if (frame != null) {
                return convertFrame(frame, "anchor".equals(frame.name) || drawing.getChild("inline") == null);
            }
            for (XmlNode node : children(drawing)) {
                // a v:group's shapes in its coordinate space are not converted
                if (node instanceof VmlElement && !"shapetype".equals(node.name) && !"group".equals(node.name)) {
                    return convertVml((VmlElement) node);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /** A wp:inline or wp:anchor: its graphic (shape, picture, group, chart or diagram) at its extent. */
    private BaseShape convertFrame(XmlNode frame, boolean anchored) {
        XmlNode extent = frame.getChild("extent");
        float width = Units.emuToPx(number(extent == null ? null : extent.getAttribute("cx"), 0));
        float height = Units.emuToPx(number(extent == null ? null : extent.getAttribute("cy"), 0));
        XmlNode graphic = frame.getChild("graphic");
        ShapeConverter shapes = new ShapeConverter(this.context, this);
        BaseShape shape = null;
        for (XmlNode node : children(graphic)) {
            String name = node.name == null ? "" : node.name;
            if (name.equals("wsp") || name.equals("sp")) {
                shape = shapes.convertShape((Shape) node, width, height, null);
            } else if (name.equals("pic")) {
                shape = convertPicture(null, (Picture) node, null);
            } else if (name.equals("wgp") || name.equals("wpc") || name.equals("lockedCanvas")) {
                shape = shapes.convertGroupShape((GroupShape) node, width, height, null);
            } else if (name.equals("chart")) {
                shape = convertChart(null, (StyleRef) node.getChild("chart"), width, height, null);
            } else if (name.equals("relIds") && node.getChild("diagram_node") != null) {
                shape = shapes.convertShapeTree(node.getChild("diagram_node"), width, height);
            }
            if (shape != null) {
                break;
            }
        }
        if (shape == null) {
            return null;
        }
        shape.geometry.x = 0;
        shape.geometry.y = 0;
        shape.geometry.width = width;
        shape.geometry.height = height;
        if (anchored) {
            boolean behind = on(frame, "behindDoc");
            int z = (int) number(frame.getAttribute("relativeHeight"), 0) + 1;
            int wrap = frame.getChild("wrapTopAndBottom") != null ? 2 : 0;
            for (String kind : new String[] {"wrapSquare", "wrapTight", "wrapThrough"}) {
                XmlNode sides = frame.getChild(kind);
                if (sides != null) {
                    String text = sides.getAttribute("wrapText");
                    wrap = "left".equals(text) ? 3 : "right".equals(text) ? 4 : "largest".equals(text) ? 5 : 1;
                }
            }
            XmlNode h = frame.getChild("positionH");
            XmlNode v = frame.getChild("positionV");
            place(shape, relative(h), offset(h), align(h), relative(v), offset(v), align(v), behind ? -z : z, wrap);
            ((LayoutState2) shape.effect).distance.set(Units.emuToPx(number(frame.getAttribute("distL"), 0)),
                    Units.emuToPx(number(frame.getAttribute("distT"), 0)), Units.emuToPx(number(frame.getAttribute("distR"), 0)),
                    Units.emuToPx(number(frame.getAttribute("distB"), 0)));
        }
        return shape;
    }

    private static String relative(XmlNode position) {
        return position == null ? null : position.getAttribute("relativeFrom");
    }

    private static float offset(XmlNode position) {
        XmlNode offset = position == null ? null : position.getChild("posOffset");
        return Units.emuToPx(number(offset == null ? null : offset.value, 0));
    }

    private static String align(XmlNode position) {
        XmlNode align = position == null ? null : position.getChild("align");
        return align == null || align.value == null ? null : align.value.trim();
    }

    /**
     * Makes the shape anchored: a LayoutState2 whose listener puts it, when its page is known, at
     * its offset or alignment from the page ("page"; its edges are the transform's clip), from
     * where its anchor was laid out (its "character"'s x, its "line"'s or "paragraph"'s top) or
     * from the margins (any other frame; the transform's bounds), in the page's content
     * coordinates. wrap is the state's anchor, how text wraps around it (0 not at all).
     */
    public static void place(final BaseShape shape, final String hFrom, final float x, final String hAlign, final String vFrom,
            final float y, final String vAlign, int zOrder, int wrap) {
        final LayoutState2 state = new LayoutState2();
        state.zOrder = zOrder;
        state.anchor = wrap;
        shape.geometry.x = x;
        shape.geometry.y = y;
        state.listener = new LayoutState2.Listener() {
            @Override
            public void apply(PageTransform transform) {
                shape.geometry.x = position("page".equals(hFrom) ? transform.clip.left : "character".equals(hFrom) ? state.characterX : 0,
                        "page".equals(hFrom) ? transform.clip.width() : transform.bounds.width(), x, hAlign, shape.geometry.width);
                shape.geometry.y = position("page".equals(vFrom) ? transform.clip.top : "line".equals(vFrom) ? state.lineTop
                        : "paragraph".equals(vFrom) ? state.paragraphTop : 0,
                        "page".equals(vFrom) ? transform.clip.height() : transform.bounds.height(), y, vAlign, shape.geometry.height);
            }

            @Override
            public void revert(PageTransform transform) {
                shape.geometry.x = x;
                shape.geometry.y = y;
            }
        };
        shape.effect = state;
    }

    private static float position(float start, float span, float offset, String align, float size) {
        if ("center".equals(align)) {
            return start + (span - size) / 2;
        }
        if ("right".equals(align) || "bottom".equals(align) || "outside".equals(align)) {
            return start + span - size;
        }
        return align != null ? start : start + offset;
    }

    /**
     * A VML shape (v:shape, v:rect, v:roundrect, v:oval, v:image...) as ShapeProperties reads it:
     * its v:imagedata picture, or the preset its kind (or o:spt / its shapetype's number) names
     * with its fillcolor and strokecolor (white and black unless filled or stroked is off) and
     * its v:textbox's text; anchored when positioned absolutely.
     */
    private BaseShape convertVml(VmlElement vml) {
        ShapeProperties props = new ShapeProperties(vml);
        float width = Units.fromTwips(props.getWidth());
        float height = Units.fromTwips(props.getHeight());
        BaseShape shape;
        XmlNode imagedata = vml.getChild("imagedata");
        if (imagedata != null || "image".equals(vml.name)) {
            XmlNode source = imagedata != null ? imagedata : vml;
            ClippedShape picture = new ClippedShape();
            picture.clipShape = picture(this.document.readText(source.getAttribute("id"), false), null);
            if (picture.clipShape == null) {
                return null;
            }
            float left = crop(source.getAttribute("cropleft")), top = crop(source.getAttribute("croptop"));
            float right = crop(source.getAttribute("cropright")), bottom = crop(source.getAttribute("cropbottom"));
            if (left != 0 || top != 0 || right != 0 || bottom != 0) {
                picture.clipShape.cropRect = new RectF(left, top, right, bottom);
            }
            shape = picture;
        } else {
            SpacerElement box = new SpacerElement(false);
            String preset = "rect".equals(vml.name) ? "rect" : "roundrect".equals(vml.name) ? "roundRect"
                    : "oval".equals(vml.name) ? "ellipse" : "line".equals(vml.name) ? "line" : null;
            if (preset == null) {
                String type = vml.getAttribute("spt");
                if (type == null && vml.getAttribute("type") != null) {
                    type = vml.getAttribute("type").replaceAll("^#_x0000_t", "");
                }
                preset = type == null ? "rect" : TxShapeTypes.typeName((int) number(type, 1));
                preset = preset == null || preset.equals("textBox") ? "rect" : preset;
            }
            Geometry geometry = PresetShapes.lookup(preset);
            if (geometry != null) {
                Bounds2D bounds = new Bounds2D();
                bounds.maxX = Units.toUnits(width);
                bounds.maxY = Units.toUnits(height);
                PathBuilder builder = ShapeConverter.createGeometry(bounds, preset);
                builder.build(geometry, null);
                box.series = ShapeConverter.buildPath(bounds, builder);
            }
            if (!"f".equals(vml.getAttribute("filled")) && !"false".equals(vml.getAttribute("filled"))) {
                Integer fill = vmlColor(vml.getAttribute("fillcolor"));
                box.setFill(new ColorFill(fill != null ? fill : Color.WHITE));
            }
            if (!"f".equals(vml.getAttribute("stroked")) && !"false".equals(vml.getAttribute("stroked"))) {
                box.outline = new LineStyle();
                box.outline.strokeColor = new ShapeStyle();
                Integer stroke = vmlColor(vml.getAttribute("strokecolor"));
                box.outline.strokeColor.color = stroke != null ? stroke : Color.BLACK;
                String weight = vml.getAttribute("strokeweight");
                box.outline.strokeWidth = weight == null ? 1 : Units.fromTwips((long) (number(VmlElement.toPoints(weight), 0.75f) * 20));
            }
            XmlNode textbox = vml.getChild("textbox");
            XmlNode content = textbox == null ? null : textbox.getChild("txbxContent");
            if (content != null) {
                box.content = text(content, false, null, null);
                box.bounds.set(0, 0, width, height);
            }
            shape = box;
        }
        shape.geometry.width = width;
        shape.geometry.height = height;
        shape.geometry.rotation = props.getRotation() / 60000f;
        shape.geometry.flipH = props.isFlipX();
        shape.geometry.flipV = props.isFlipY();
        if ("absolute".equalsIgnoreCase(props.positionType)) {
            int z = (int) number(props.zIndex, 1);
            XmlNode wrap = vml.getChild("wrap");
            String wrapType = wrap == null ? null : wrap.getAttribute("type");
            place(shape, vml.getAttribute("mso-position-horizontal-relative"), Units.fromTwips(props.getLeft()),
                    vml.getAttribute("mso-position-horizontal"), vml.getAttribute("mso-position-vertical-relative"),
                    Units.fromTwips(props.getTop()), vml.getAttribute("mso-position-vertical"), z == 0 ? 1 : z,
                    wrapType != null && !"none".equals(wrapType) ? 1 : 0);
        }
        return shape;
    }

    /** A VML crop ("5243f" in 65536ths, or a fraction) as a fraction. */
    private static float crop(String value) {
        if (value == null) {
            return 0;
        }
        return value.endsWith("f") ? number(value.substring(0, value.length() - 1), 0) / 65536f : number(value, 0);
    }

    /** A VML colour: "#RRGGBB", "#RGB" or a name, with an optional " [index]" after it. */
    private static Integer vmlColor(String value) {
        if (value == null) {
            return null;
        }
        String color = value.trim().split("[\\s\\[]")[0];
        if (color.matches("#[0-9a-fA-F]{3}")) {
            color = "#" + color.charAt(1) + color.charAt(1) + color.charAt(2) + color.charAt(2) + color.charAt(3) + color.charAt(3);
        }
        try {
            return Color.parseColor(color);
        } catch (IllegalArgumentException e) {
            return null;
        }
    }

    /**
     * A pic: its blip drawn in the rectangle of its xfrm (scaled by a group's transform, placed
     * only inside a group).
     */
    public BaseShape convertPicture(GroupShape group, Picture picture, Transform xscale) {
        ShapeTransform bounds = ShapeConverter.toRectangle(picture.getTransform(), xscale, false);
        ClippedShape shape = new ClippedShape();
        if (bounds != null) {
            shape.geometry.copyFrom(bounds);
        }
        shape.setHidden(picture.isHidden());
        shape.clipShape = convertBlipFill(this.context, picture.getBlipFill(), this.colorMap, null, this.theme);
        return shape.clipShape == null ? null : shape;
    }

    /**
     * A blipFill: the picture of its blip (a part of the package) cropped by its srcRect, tiled by
     * its tile, in grey for grayscl, with its lum's brightness and contrast and its alphaModFix's
     * opacity; null without a picture.
     */
    public ImageElement convertBlipFill(AppContext context, BlipFill fill, XmlNode colorMap, XmlNode styleRef, ThemeDocument theme) {
        XmlNode blip = fill == null ? null : fill.getChild("blip");
        PictureRenderer picture = picture(blip == null ? null : blip.getAttribute("embed"), blip);
        if (picture == null) {
            return null;
        }
        Insets src = fill.getSourceRect();
        if (src != null) {
            picture.cropRect = new RectF(number(src.getLeft(), 0) / 100000f, number(src.getTop(), 0) / 100000f,
                    number(src.getRight(), 0) / 100000f, number(src.getBottom(), 0) / 100000f);
        }
        XmlNode tile = fill.getChild("tile");
        if (tile != null) {
            picture.tileSpec = new ShaderTransform();
            picture.tileSpec.offsetX = Units.emuToPx(number(tile.getAttribute("tx"), 0));
            picture.tileSpec.offsetY = Units.emuToPx(number(tile.getAttribute("ty"), 0));
            picture.tileSpec.scaleX = number(tile.getAttribute("sx"), 100000) / 100000f;
            picture.tileSpec.scaleY = number(tile.getAttribute("sy"), 100000) / 100000f;
        }
        return picture;
    }

    /**
     * The picture of a part ("word/media/image1.png"): its bytes and their type (so a WMF, EMF or
     * TIFF is decoded as one), queued to be written to the image cache, which then replaces them.
     */
    private PictureRenderer picture(String part, XmlNode blip) {
        ArchiveNode node = part == null ? null : this.document.openPart(part);
        if (node == null || !node.exists()) {
            return null;
        }
        byte[] data;
        try (InputStream in = node.getInputStream()) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) > 0;) {
                out.write(buffer, 0, n);
            }
            data = out.toByteArray();
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
        PictureRenderer picture = new PictureRenderer(this.context);
        picture.imageData = data;
        picture.pictureType = PictureType.findMatchingType(data);
        if (blip != null) {
            picture.grayscale = blip.getChild("grayscl") != null;
            XmlNode lum = blip.getChild("lum");
            if (lum != null) {
                picture.setAdjustments(number(lum.getAttribute("contrast"), 0), number(lum.getAttribute("bright"), 0));
            }
            XmlNode alpha = blip.getChild("alphaModFix");
            if (alpha != null) {
                picture.opacity = number(alpha.getAttribute("amt"), 100000) / 100000f;
            }
        }
        ImageWriterPool.getInstance().enqueue(picture, data, picture.pictureType, Integer.toHexString(System.identityHashCode(this.document)) + "_" + part, 0, 0);
        return picture;
    }

    /**
     * A gradFill: its stops (positions in 100000ths) in their resolved colours, linear at its lin
     * angle, or radial ("circle", "rect", "shape") about its fillToRect.
     */
    public static Fill convertGradientFill(com.quaviza.h.shape2.GradientFill fill, XmlNode colorMap, XmlNode styleRef, ThemeDocument theme) {
        GradientFill gradient = new GradientFill();
        XmlNode stops = fill.getChild("gsLst");
        for (XmlNode gs : children(stops)) {
            Integer color = resolveColor(gs, colorMap, styleRef, theme);
            if (color != null) {
                DepthEntry stop = new DepthEntry();
                stop.color = color;
                stop.depth = number(gs.getAttribute("pos"), 0) / 100000f;
                gradient.stops.add(stop);
            }
        }
        Collections.sort(gradient.stops);
        XmlNode lin = fill.getChild("lin");
        gradient.angle = (float) Math.toRadians(number(lin == null ? null : lin.getAttribute("ang"), 0) / 60000f);
        XmlNode path = fill.getChild("path");
        if (path != null) {
            gradient.gradientType = path.getAttribute("path") == null ? "circle" : path.getAttribute("path");
            XmlNode rect = path.getChild("fillToRect");
            gradient.bounds = new RectF(number(rect == null ? null : rect.getAttribute("l"), 0) / 100000f,
                    number(rect == null ? null : rect.getAttribute("t"), 0) / 100000f,
                    number(rect == null ? null : rect.getAttribute("r"), 0) / 100000f,
                    number(rect == null ? null : rect.getAttribute("b"), 0) / 100000f);
        }
        return gradient.stops.isEmpty() ? null : gradient;
    }

    /** A pattFill: its preset's pattern in its fgClr and bgClr (black and white by default). */
    public static Fill convertPatternFill(AppContext context, com.quaviza.h.shape2.PatternFill fill, XmlNode colorMap, XmlNode styleRef,
            ThemeDocument theme) {
        PatternFill pattern = new PatternFill(context);
        pattern.type = PaintFactory.patternIndex(fill.getPreset());
        Integer fg = resolveColor(fill.getForegroundColor(), colorMap, styleRef, theme);
        Integer bg = resolveColor(fill.getBackgroundColor(), colorMap, styleRef, theme);
        pattern.fgColor = fg != null ? fg : Color.BLACK;
        pattern.bgColor = bg != null ? bg : Color.WHITE;
        return pattern;
    }

    /**
     * A fill node (noFill, solidFill, gradFill, pattFill) as its element, as the shape converter
     * turns it; a picture fill needs the package, so only convertBlipFill reads it.
     */
    public static Fill toElement(AppContext context, XmlNode fill, XmlNode colorMap, XmlNode styleRef, ThemeDocument theme) {
        String name = fill == null ? null : fill.name;
        if ("noFill".equals(name)) {
            return new Fill();
        } else if ("solidFill".equals(name) && fill instanceof ColorListNode) {
            return convertSolidFill((ColorListNode) fill, colorMap, styleRef, theme);
        } else if ("gradFill".equals(name) && fill instanceof com.quaviza.h.shape2.GradientFill) {
            return convertGradientFill((com.quaviza.h.shape2.GradientFill) fill, colorMap, styleRef, theme);
        } else if ("pattFill".equals(name) && fill instanceof com.quaviza.h.shape2.PatternFill) {
            return convertPatternFill(context, (com.quaviza.h.shape2.PatternFill) fill, colorMap, styleRef, theme);
        }
        return null;
    }

    /**
     * The text of a shape: a text box's w:txbxContent (its paragraphs, through convertBlocks) or a
     * DrawingML txBody (its a:p), inside the shape's bodyPr insets and anchored as it says, in
     * fontColor where a run sets no colour.
     */
    public Paragraph convertTextBoxContent(XmlNode txBody, Shape shape, String fontColor) {
        XmlNode bodyPr = txBody.getChild("bodyPr") != null ? txBody.getChild("bodyPr") : shape.getBodyPr();
        return text(txBody, "txBody".equals(txBody.name), fontColor, bodyPr);
    }

    /** The text of a shape's txSp (its txBody) as convertTextBoxContent gives it. */
    public Paragraph convertShapeContent(XmlNode txBody, Shape shape, String fontColor) {
        XmlNode body = txBody.getChild("txBody") != null ? txBody.getChild("txBody") : txBody;
        return convertTextBoxContent(body, shape, fontColor);
    }

    private Paragraph text(XmlNode body, boolean drawingML, String fontColor, XmlNode bodyPr) {
        Paragraph text = new Paragraph();
        text.style.leftPadding = Units.emuToPx(number(bodyPr == null ? null : bodyPr.getAttribute("lIns"), 91440));
        text.style.rightPadding = Units.emuToPx(number(bodyPr == null ? null : bodyPr.getAttribute("rIns"), 91440));
        text.style.topPadding = Units.emuToPx(number(bodyPr == null ? null : bodyPr.getAttribute("tIns"), 45720));
        text.style.bottomPadding = Units.emuToPx(number(bodyPr == null ? null : bodyPr.getAttribute("bIns"), 45720));
        String anchor = bodyPr == null ? null : bodyPr.getAttribute("anchor");
        text.style.verticalAlign = "ctr".equals(anchor) ? ParagraphStyle.ALIGN_CENTER
                : "b".equals(anchor) ? ParagraphStyle.ALIGN_BOTTOM : ParagraphStyle.ALIGN_TOP;
        Integer color = fontColor == null ? null : Color.parseColor(fontColor);
        if (drawingML) {
            for (XmlNode p : children(body)) {
                if ("p".equals(p.name)) {
                    text.lines.add(block(p, true, color));
                }
            }
        } else {
            text.lines.addAll(convertBlocks(children(body), color));
        }
        return text;
    }

    /**
     * The layout blocks of a text box's paragraphs (w:p; its tables are left out): each run's text
     * in its size, weight, slant and colour, aligned as its paragraph says.
     */
    protected List convertBlocks(Iterable<XmlNode> blocks, Integer color) {
        List result = new ArrayList();
        for (XmlNode p : blocks) {
            if (p instanceof com.quaviza.h.shape.Paragraph) {
                result.add(block(p, false, color));
            }
        }
        return result;
    }

    private BlockLayout block(XmlNode p, boolean drawingML, Integer color) {
        DocumentStyle style = new DocumentStyle();
        XmlNode pPr = p.getChild("pPr");
        String align = pPr == null ? null : drawingML ? pPr.getAttribute("algn")
                : pPr.getChild("jc") != null ? pPr.getChild("jc").value : null;
        style.alignment = "ctr".equals(align) || "center".equals(align) ? DocumentStyle.ALIGN_CENTER
                : "r".equals(align) || "right".equals(align) || "end".equals(align) ? DocumentStyle.ALIGN_RIGHT
                : "just".equals(align) || "both".equals(align) ? DocumentStyle.ALIGN_JUSTIFY : DocumentStyle.ALIGN_LEFT;
        TextLayout layout = new TextLayout(this.context, style);
        for (XmlNode r : children(p)) {
            for (XmlNode t : children(r)) {
                if (t.value != null && ("t".equals(t.name) || t.type == WmlConstants.nodeTypeText.intValue())) {
                    EditableText run = new EditableText(t.value);
                    charStyle(run.style, r.getChild("rPr"), drawingML, color);
                    layout.addParagraph(run);
                }
            }
        }
        BlockLayout block = new BlockLayout(style);
        block.setContentLayout(layout);
        return block;
    }

    /** sz in 100ths (DrawingML) or halves (w:sz) of a point, b, i and the run's colour. */
    private void charStyle(CharStyle style, XmlNode rPr, boolean drawingML, Integer color) {
        String size = rPr == null ? null : rPr.getAttribute("sz");
        style.fontSize = number(size, drawingML ? 1100 : 22) / (drawingML ? 100f : 2f) * 4 / 3;
        style.textSize = style.fontSize;
        style.bold = rPr != null && on(rPr, "b");
        style.italic = rPr != null && on(rPr, "i");
        Integer own = null;
        if (rPr != null && drawingML) {
            own = resolveColor(rPr.getChild("solidFill"), this.colorMap, null, this.theme);
        } else if (rPr != null && rPr.getChild("color") != null) {
            own = hex(rPr.getChild("color").getAttribute("val"));
        }
        style.color = own != null ? own : color;
    }

    /** A spPr's fill: nothing drawn for noFill, a colour for solidFill; null for none (or others). */
    private Fill fill(XmlNode spPr) {
        if (spPr == null) {
            return null;
        }
        if (spPr.getChild("noFill") != null) {
            return new Fill();
        }
        XmlNode solid = spPr.getChild("solidFill");
        return solid instanceof ColorListNode ? convertSolidFill((ColorListNode) solid, this.colorMap, null, this.theme) : null;
    }

    private LineStyle outline(XmlNode spPr) {
        XmlNode ln = spPr == null ? null : spPr.getChild("ln");
        return ln instanceof com.quaviza.drawing.theme.LineStyle
                ? convertLineStyle((com.quaviza.drawing.theme.LineStyle) ln, this.colorMap, null, this.theme) : null;
    }

    /** A solidFill as a ColorFill; null when its colour can't be resolved. */
    public static Fill convertSolidFill(ColorListNode fill, XmlNode colorMap, XmlNode styleRef, ThemeDocument theme) {
        Integer color = resolveColor(fill, colorMap, styleRef, theme);
        return color == null ? null : new ColorFill(color);
    }

    /**
     * An a:ln: width (EMUs, 9525 by default) in pixels, cap, join, dash and compound kind, and a
     * stroke colour: none drawn for noFill; its solidFill's, else the style reference's, else
     * black.
     */
    public static LineStyle convertLineStyle(com.quaviza.drawing.theme.LineStyle ln, XmlNode colorMap, XmlNode styleRef, ThemeDocument theme) {
        if (ln == null) {
            return null;
        }
        LineStyle style = new LineStyle();
        style.strokeWidth = Units.emuToPx(Units.parseFloat(ln.getAttribute("w"), 9525f));
        String cap = ln.getAttribute("cap");
        style.strokeCap = "rnd".equals(cap) ? Paint.Cap.ROUND : "sq".equals(cap) ? Paint.Cap.SQUARE : Paint.Cap.BUTT;
        style.roundJoin = ln.isRound();
        style.bevelJoin = ln.isBevel();
        style.miterJoin = ln.getChild("miter") != null;
        if (ln.getMiterLimit() != null) {
            style.miterLimit = Units.parseFloat(ln.getMiterLimit(), 800000f) / 100000f;
        }
        style.dashType = ln.getDashStyle();
        style.compoundType = ln.getAttribute("cmpd");
        style.strokeColor = new ShapeStyle();
        XmlNode fill = ln.getFillElement();
        if (fill != null && "noFill".equals(fill.name)) {
            style.strokeColor.highlighted = true;
        } else {
            Integer color = resolveColor(fill instanceof ColorListNode ? fill : styleRef, colorMap, styleRef, theme);
            if (color != null) {
                style.strokeColor.color = color;
            }
        }
        return style;
    }

    /**
     * The colour a node holds (srgbClr, schemeClr through the document's colour map and theme,
     * sysClr, prstClr) with its modifiers applied; phClr is the style reference's colour.
     */
    public static Integer resolveColor(XmlNode holder, XmlNode colorMap, XmlNode styleRef, ThemeDocument theme) {
        XmlNode c = null;
        for (int i = 0; holder != null && c == null && i < COLOR_KINDS.length; i++) {
            c = holder.getChild(COLOR_KINDS[i]);
        }
        if (c == null) {
            return null;
        }
        String val = c.getAttribute("val");
        Integer color = null;
        if ("srgbClr".equals(c.name)) {
            color = hex(val);
        } else if ("sysClr".equals(c.name)) {
            color = hex(c.getAttribute("lastClr"));
            if (color == null) {
                color = Units.systemColor(val);
            }
        } else if ("prstClr".equals(c.name)) {
            try {
                color = Color.parseColor(val);
            } catch (Exception e) {
                color = null;
            }
        } else if ("phClr".equals(val)) {
            color = styleRef == holder ? null : resolveColor(styleRef, colorMap, null, theme);
        } else if (theme != null && val != null) {
            color = resolveColor(theme.getColor(schemeSlot(val, colorMap)), colorMap, null, theme);
        }
        return color == null ? null : transform(color, c);
    }

    /** The theme's clrScheme slot of a scheme colour: bg1, tx1, bg2, tx2 through the colour map. */
    private static String schemeSlot(String val, XmlNode colorMap) {
        String key = "bg1".equals(val) ? "bg1" : "tx1".equals(val) ? "t1" : "bg2".equals(val) ? "bg2" : "tx2".equals(val) ? "t2" : null;
        if (key == null) {
            return val;
        }
        String mapped = colorMap == null ? null : colorMap.getAttribute(key);
        if (mapped == null) {
            mapped = "bg1".equals(key) ? "light1" : "t1".equals(key) ? "dark1" : "bg2".equals(key) ? "light2" : "dark2";
        }
        return "light1".equals(mapped) ? "lt1" : "dark1".equals(mapped) ? "dk1" : "light2".equals(mapped) ? "lt2"
                : "dark2".equals(mapped) ? "dk2" : mapped;
    }

    private static Integer hex(String value) {
        try {
            return value == null ? null : 0xFF000000 | Integer.parseInt(value, 16);
        } catch (NumberFormatException e) {
            return null;
        }
    }

    /** The modifiers (children "0", "1"...: alpha, lumMod, lumOff, satMod, tint, shade) in order. */
    private static int transform(int color, XmlNode c) {
        int alpha = Color.alpha(color);
        float[] rgb = {Color.red(color) / 255f, Color.green(color) / 255f, Color.blue(color) / 255f};
        XmlNode m;
        for (int i = 0; (m = c.getChild(String.valueOf(i))) != null; i++) {
            float v = number(m.value, 100000f) / 100000f;
            if ("alpha".equals(m.name)) {
                alpha = Math.round(v * 255);
            } else if ("tint".equals(m.name) || "shade".equals(m.name)) {
                for (int k = 0; k < 3; k++) {
                    rgb[k] = "tint".equals(m.name) ? 1 - (1 - rgb[k]) * v : rgb[k] * v;
                }
            } else if ("lumMod".equals(m.name) || "lumOff".equals(m.name) || "satMod".equals(m.name)) {
                float[] hsl = toHsl(rgb);
                if ("lumMod".equals(m.name)) {
                    hsl[2] *= v;
                } else if ("lumOff".equals(m.name)) {
                    hsl[2] += v;
                } else {
                    hsl[1] *= v;
                }
                rgb = fromHsl(hsl[0], Math.min(1, hsl[1]), Math.max(0, Math.min(1, hsl[2])));
            }
        }
        return Color.argb(Math.max(0, Math.min(255, alpha)), Math.round(rgb[0] * 255), Math.round(rgb[1] * 255),
                Math.round(rgb[2] * 255));
    }

    private static float[] toHsl(float[] rgb) {
        float max = Math.max(rgb[0], Math.max(rgb[1], rgb[2])), min = Math.min(rgb[0], Math.min(rgb[1], rgb[2]));
        float l = (max + min) / 2, d = max - min, h = 0, s = 0;
        if (d > 0) {
            s = d / (1 - Math.abs(2 * l - 1));
            h = max == rgb[0] ? ((rgb[1] - rgb[2]) / d + 6) % 6 : max == rgb[1] ? (rgb[2] - rgb[0]) / d + 2 : (rgb[0] - rgb[1]) / d + 4;
        }
        return new float[] {h * 60, s, l};
    }

    private static float[] fromHsl(float h, float s, float l) {
        float c = (1 - Math.abs(2 * l - 1)) * s, x = c * (1 - Math.abs((h / 60) % 2 - 1)), m = l - c / 2;
        int sector = (int) (h / 60) % 6;
        float[][] order = {{c, x, 0}, {x, c, 0}, {0, c, x}, {0, x, c}, {x, 0, c}, {c, 0, x}};
        return new float[] {order[sector][0] + m, order[sector][1] + m, order[sector][2] + m};
    }

    private static boolean on(XmlNode node, String attribute) {
        String v = node.getAttribute(attribute);
        return "1".equals(v) || "true".equals(v);
    }

    private static float number(String text, float def) {
        return text == null ? def : Units.parseFloat(text, def);
    }

    /** A node's childList as nodes; empty for none. */
    private static Iterable<XmlNode> children(XmlNode node) {
        ArrayList<XmlNode> list = new ArrayList<XmlNode>();
        if (node != null && node.childList != null) {
            for (Iterator it = node.childList.iterator(); it.hasNext();) {
                list.add((XmlNode) it.next());
            }
        }
        return list;
    }
}
