package com.quaviza.shape.convert;

import android.graphics.Point;
import android.graphics.RectF;

import com.SyneDor.Units;
import com.SyneDor.docx.convert.WordElementConverter;
import com.SyneDor.layout.SpacerElement;
import com.quaviza.error.AppContext;
import com.quaviza.drawing.Fill;
import com.quaviza.drawing.LayoutElement;
import com.quaviza.drawing.AbstractElement;
import com.quaviza.drawing.PassthroughShape;
import com.quaviza.drawing.PathCommand;
import com.quaviza.drawing.PathFigure;
import com.quaviza.drawing.PathGroup;
import com.quaviza.drawing.PlainShape;
import com.quaviza.drawing.ShapeGroup;
import com.quaviza.drawing.ShapeLayerElement;
import com.quaviza.drawing.ShapeNodeState;
import com.quaviza.drawing.ShapeTransform;
import com.quaviza.drawing.Transform;
import com.quaviza.model.XmlNode;
import com.quaviza.h.shape2.ColorListNode;
import com.quaviza.h.shape2.GradientFill;
import com.quaviza.h.shape2.PatternFill;
import com.quaviza.h.geometry.AdjustList;
import com.quaviza.h.geometry.ArcSegment;
import com.quaviza.model.geometry.Bounds2D;
import com.quaviza.h.geometry.CubicBezier;
import com.quaviza.h.geometry.EclipseArc;
import com.quaviza.h.geometry.Geometry;
import com.quaviza.h.geometry.LineTo;
import com.quaviza.h.geometry.MoveTo;
import com.quaviza.h.geometry.Path2;
import com.quaviza.model.geometry.PathBuilder;
import com.quaviza.h.geometry.PathList;
import com.quaviza.model.geometry.PresetShapes;
import com.quaviza.h.geometry.QuadBezier;
import com.quaviza.h.shape.BlipFill;
import com.quaviza.h.shape.ConnectorShape;
import com.quaviza.h.shape.Graphic;
import com.quaviza.h.shape.GraphicFrame;
import com.quaviza.h.shape.GroupShape;
import com.quaviza.h.shape.Picture;
import com.quaviza.h.shape.PresetGeometry;
import com.quaviza.h.shape.Shape;
import com.quaviza.h.shape.StyleRef;
import com.quaviza.h.shape.Transform2D;
import com.quaviza.drawing.theme.LineStyle;
import com.quaviza.drawing.theme.ThemeDocument;
import com.quaviza.text2.Paragraph;

import java.util.List;

/**
 * Converts DrawingML shape structures (shapes, groups, connectors, charts, pictures
 * and shape trees) into drawing elements.
 *
 * <p>Coordinates in the XML are in English Metric Units (EMUs) and are converted
 * to pixels using {@link Units#emuToPx}.
 */
public class ShapeConverter {

    /**
     * This is passed on to the blip and pattern fill converters.
     */
    private AppContext source;

    /** Document-level converter used for text bodies, pictures, charts and fills. */
    private WordElementConverter docxConverter;

    public ShapeConverter(AppContext source, WordElementConverter docxConverter) {
        this.source = source;
        this.docxConverter = docxConverter;
    }

    /**
     * Converts a group shape (grpSp) and its children into a {@link ShapeGroup}.
     *
     * @param groupShape the group shape node
     * @param width      target width in pixels, used when there is no parent transform
     * @param height     target height in pixels, used when there is no parent transform
     * @param xscale     parent coordinate-space transform, or {@code null} for a top-level group
     * @return the converted group, or {@code null} if the input is invalid
     */
    public ShapeGroup convertGroupShape(GroupShape groupShape, float width, float height, Transform xscale)
    {
        if (groupShape == null || groupShape.childList == null)
            return null;

        ShapeGroup result;

        ThemeDocument theme = docxConverter.getDocument().getTheme();

        // Scaling transform handed to the children
        Transform yscale = new Transform();
        // The group gets a fresh Transform that is filled from the parent. Scaling this group's
        // children therefore never changes the caller's transform or a sibling group's transform.
        if (xscale != null)
        {
            yscale.scaleX = xscale.scaleX;
            yscale.scaleY = xscale.scaleY;
            yscale.pivotX = xscale.pivotX;
            yscale.pivotY = xscale.pivotY;
        }

        result = new ShapeGroup();

        // Compute this group's transform
        ShapeNodeState state = toBounds(groupShape.getTransform(), yscale);
        if (state != null)
        {
            // Only a top-level group is stretched to the requested size. The pivot holds the size
            // ratio. For example, a group 200 px wide asked to fill 400 px gets pivotX 2, and its
            // offset and child offset are doubled as well.
            if (xscale == null)
            {
                // Scale the children so the group fills the requested size
                yscale.pivotX = width / state.width;
                yscale.pivotY = height / state.height;

                yscale.scaleX *= yscale.pivotX;
                yscale.scaleY *= yscale.pivotY;

                state.width = width;
                state.height = height;

                state.x *= yscale.scaleX;
                state.y *= yscale.scaleY;

                state.pivotX *= yscale.scaleX;
                state.pivotY *= yscale.scaleY;
            }

            // The group's chExt-to-ext scale is folded in after the geometry is stored. Children
            // are converted in child coordinates, while the group's own geometry is not affected.
            result.geometry = state;

            // Map the child coordinate space onto the group extent
            yscale.scaleX *= state.scaleX;
            yscale.scaleY *= state.scaleY;
        }

        XmlNode fillNode = groupShape.getGroupFill();
        if (fillNode != null)
        {
            result.defaultFill = convertFill(fillNode, getColorMapping(),null, theme);
        }

        for(XmlNode xmlNode : (List<XmlNode>) groupShape.childList)
        {
            if (xmlNode == null)
                continue;

            // A failure in one child, such as a bad cast or a non-numeric coordinate, is printed
            // and skipped. The remaining children are still converted.
            try
            {
                // Shapes and groups inside a group always receive a non-null transform, so their
                // width and height arguments of 0 are never used for sizing.
                if (xmlNode.name.equalsIgnoreCase("sp") || xmlNode.name.equalsIgnoreCase(WmlConstants.wsp))
                {
                    result.addChild(convertShape((Shape)xmlNode, 0f, 0f, yscale));
                }
                else if (xmlNode.name.equalsIgnoreCase("pic"))
                {
                    result.addChild(docxConverter.convertPicture(groupShape, (Picture)xmlNode, yscale));
                }
                else if (xmlNode.name.equalsIgnoreCase("graphicFrame"))
                {
                    // This might be a chart
                    GraphicFrame frame = (GraphicFrame) xmlNode;

                    String rid = frame.getGraphicUri();
                    // Only graphic frames whose graphic URI equals "chart" are converted. Other
                    // graphic frames and AlternateContent children add nothing to the group.
                    if (rid != null && rid.equalsIgnoreCase("chart"))
                    {
                        result.addChild(convertChart(frame, yscale));
                    }
                }
                else if (xmlNode.name.equalsIgnoreCase("grpSp"))
                {
                    result.addChild(convertGroupShape((GroupShape)xmlNode, 0f, 0f, yscale));
                }
                else if (xmlNode.name.equalsIgnoreCase("cxnSp"))
                {
                    result.addChild(convertConnector((ConnectorShape)xmlNode, yscale));
                }
                else if (xmlNode.name.equalsIgnoreCase("AlternateContent"))
                {
                    // Alternate content is skipped
                }
            }
            catch(Exception ex)
            {
                ex.printStackTrace();
            }
        }
        return result;
    }

    /**
     * Converts a chart graphic frame by locating the chart reference in its graphic data
     * and delegating to the document converter.
     *
     * @param frame  the graphic frame node
     * @param xscale parent coordinate-space transform
     * @return the chart element, or {@code null} if no chart is found
     */
    private ShapeLayerElement convertChart(GraphicFrame frame, Transform xscale)
    {
        // Chart lookup: a:graphic / a:graphicData / c:chart

        ShapeLayerElement element = null;

        // The chart is sized from the frame's xfrm. A frame without a complete xfrm yields no
        // chart.
        ShapeTransform st = toRectangle(frame.getTransform(), xscale,false);
        if (st == null)
            return null;

        Graphic graphic = frame.getGraphic();
        XmlNode graphicData = null;

        if (graphic != null && graphic.childList != null)
        {
            // The graphic is already the graphicData node (GraphicHandler hands it over), so its
            // own children are searched for chart data.
            graphicData = graphic;
            if (graphicData != null && graphicData.childList != null)
            {
                for(XmlNode xmlNode : (List<XmlNode>) graphicData.childList)
                {
                    if (xmlNode == null)
                        continue;
                    if (xmlNode.name == null)
                        continue;
                    if (xmlNode.name.equalsIgnoreCase("chart"))
                    {
                        if (xmlNode == null)
                            return null;

                        com.quaviza.model.style.StyleRef chartRefNode = (com.quaviza.model.style.StyleRef)xmlNode.getChild("chart");

                        element = docxConverter.convertChart(frame, chartRefNode, st.width, st.height, xscale);
                        // convertChart sizes the element; the frame's xfrm places it
                        if (element != null)
                            element.geometry.copyFrom(st);
                        break;
                    }
                }
            }
        }

        return element;
    }

    /**
     * Converts a connector shape (cxnSp) into a {@link LayoutElement}.
     *
     * @param connector the connector shape node
     * @param xscale    parent coordinate-space transform
     * @return the connector element, or {@code null} if required properties are missing
     */
    private LayoutElement convertConnector(ConnectorShape connector, Transform xscale)
    {
        if (connector == null)
            return null;

        LayoutElement connectorElement;

        ThemeDocument theme = docxConverter.getDocument().getTheme();

        Transform2D xform = connector.getTransform();
        XmlNode geom = connector.getGeometry();
        XmlNode xFill = connector.getFill();

        LineStyle xline = connector.getLine();

        LineStyle xstyle = findConnectorStyle(connector, theme);
        XmlNode xstyleNode = getConnectorRef(connector);

        // Without a matching theme line style, the lnRef node is dropped too. The outline's colors
        // then resolve only from the connector's own line.
        if (xstyle == null)
        {
            xstyleNode = null;
            xstyle = null;
        }

        // Property values on the shape take precedence over values in the styles
        LineStyle combined = mergeStyles(xstyle, xline);
        xline = combined;

        if (xform == null)
            return null;

        String l = xform.getOffsetX();
        String t = xform.getOffsetY();
        String w = xform.getExtentWidth();
        String h = xform.getExtentHeight();
        if (w == null || h == null || l == null || t == null)
            return null;

        connectorElement = new LayoutElement();

        ShapeTransform r = toRectangle(xform, xscale,false);
        connectorElement.geometry.copyFrom(r);

        if (xFill != null)
        {
            connectorElement.background = convertFill(xFill, getColorMapping(), null, theme);
        }

        if (xline != null)
        {
            connectorElement.foreground = WordElementConverter.convertLineStyle(xline, getColorMapping(), xstyleNode, theme);
        }

        // Source bounds in EMU
        Bounds2D src = new Bounds2D();
        src.minX = Double.parseDouble(l);
        src.minY = Double.parseDouble(t);
        src.maxX = src.minX + Double.parseDouble(w);
        src.maxY = src.minY + Double.parseDouble(h);

        float sx, sy;
        sx = 1f;
        sy = sx;

        if (xscale != null)
        {
            sx = xscale.scaleX;
            sy = xscale.scaleY;
        }

        // Unlike applyShapeProperties, connectors are scaled without the rotation-based swap of X
        // and Y.
        src.minX *= sx;
        src.maxX *= sx;

        src.minY *= sy;
        src.maxY *= sy;

        Bounds2D bounds, outputBounds;

        bounds = new Bounds2D();
        bounds.minX = 0.0;
        bounds.minY = 0.0;
        bounds.maxX = src.getWidth();
        bounds.maxY = src.getHeight();

        outputBounds = new Bounds2D();
        outputBounds.minX = 0.0;
        outputBounds.minY = 0.0;
        outputBounds.maxX = src.getWidth();
        outputBounds.maxY = src.getHeight();

        if (geom != null)
        {
            String gname = geom.name;
            if (gname != null)
            {
                if (gname.equalsIgnoreCase("custGeom"))
                {
                    // A custom geometry is built in the source bounds. A preset uses the builder
                    // chosen by createGeometry, and an unknown preset name leaves the layout
                    // unset.
                    PathBuilder builder = new PathBuilder(src);
                    builder.build((Geometry)geom, null);

                    outputBounds = builder.outputBounds;

                    connectorElement.layout = buildPath(src, builder);
                }
                else if (gname.equalsIgnoreCase("prstGeom"))
                {
                    PresetGeometry pst = (PresetGeometry)geom;

                    String name = pst.getPreset();
                    AdjustList av = pst.getAvList();

                    Geometry g = null;

                    if (name != null)
                    {
                        g = PresetShapes.lookup(name);

                        // The outline of this preset is marked as not closed.
                        if (name.equalsIgnoreCase("wedgeRoundRectCallout"))
                        {
                            // Do not close.
                            if (connectorElement.foreground != null)
                                connectorElement.foreground.closed = false;
                        }
                    }

                    if (g != null)
                    {
                        PathBuilder builder = createGeometry(src,name);
                        builder.build(g, av);

                        outputBounds = builder.outputBounds;

                        connectorElement.layout = buildPath(src, builder);
                    }
                }
            }
        }

        RectF layoutBounds = new RectF();

        layoutBounds.set(
            ShapeConverter.toPx(outputBounds.minX),
            ShapeConverter.toPx(outputBounds.minY),
            ShapeConverter.toPx(outputBounds.maxX),
            ShapeConverter.toPx(outputBounds.maxY));

        return connectorElement;
    }

    /**
     * Converts a shape (sp) into a {@link SpacerElement}, including its geometry,
     * fill, outline and text content.
     *
     * @param shape  the shape node
     * @param width  target width in pixels, used when there is no parent transform
     * @param height target height in pixels, used when there is no parent transform
     * @param xscale parent coordinate-space transform
     * @return the shape element, or {@code null} if the input is {@code null}
     */
    public SpacerElement convertShape(Shape shape, float width, float height, Transform xscale)
    {
        if (shape == null)
            return null;

        SpacerElement shapeElement = new SpacerElement(shape.locked);

        RectF bounds = applyShapeProperties(shapeElement, shape, width, height, xscale);

        // Get the color of the text
        String fontColor = readShapeText(shape);

        // A text-box body takes priority over txBody. txSp is only used when neither is present.
        XmlNode txBody = shape.getTextBoxContent();

        if (txBody == null)
            txBody = shape.getTxBody();

        if (txBody != null)
        {
            shapeElement.content = docxConverter.convertTextBoxContent(txBody, shape, fontColor);
            if (bounds != null)
                shapeElement.bounds.set(bounds);

            Transform2D xform = shape.getTextTransform();

            ShapeTransform r = toRectangle(xform, xscale, false);

            if (r != null)
            {
                // The text body has a separate transform.
                shapeElement.transform = r;

                // Make it relative to the shape location
                shapeElement.transform.x -= shapeElement.geometry.x;
                shapeElement.transform.y -= shapeElement.geometry.y;

                shapeElement.bounds.set(0,0,r.width, r.height);
            }
        }
        else
        {
            if (shape.getTxSp() != null)
            {
                txBody = shape.getTxSp();

                Paragraph mainParagraph = docxConverter.convertShapeContent(txBody, shape, fontColor);

                // The paragraph carries the group's pivot factors, which are the size ratio set
                // for a top-level group.
                if (xscale != null) {
                    mainParagraph.scaleX = xscale.pivotX;
                    mainParagraph.scaleY = xscale.pivotY;
                }

                // Disable the style.
                mainParagraph.style.enabled = false;

                shapeElement.content = mainParagraph;
                if (bounds != null)
                    shapeElement.bounds.set(bounds);
            }
        }

        return shapeElement;
    }

    /**
     * Converts a shape tree into a {@link ShapeTree} whose children are sized to the
     * given dimensions.
     *
     * @param shapeTree  the shape tree node containing child shapes
     * @param pageWidth  the width in pixels
     * @param pageHeight the height in pixels
     * @return the converted shape tree, or {@code null} if the input is {@code null}
     */
    public PlainShape convertShapeTree(XmlNode shapeTree, float pageWidth, float pageHeight)
    {
        if (shapeTree == null)
            return null;

        PlainShape topLevel = new PlainShape();

        ShapeNodeState bounds = new ShapeNodeState();

        bounds.width = pageWidth;
        bounds.height = pageHeight;

        topLevel.geometry = bounds;

        Transform xscale = new Transform();

        for(XmlNode child : (List<XmlNode>) shapeTree.childList)
        {
            if (child == null || child.name == null)
                continue;

            // Each child is marked before conversion so later converters can tell drawing-tree
            // shapes apart.
            child.putAttribute("isDrawingXML", "true");

            // Passing a non-null transform means each child keeps its own offset and extent, and
            // the page size is not applied to them. A group, connector or frame is converted as in
            // a group; one that fails is skipped, not the whole diagram.
            try
            {
                if (child.name.equalsIgnoreCase("sp"))
                {
                    SpacerElement e = convertShape((Shape)child, pageWidth, pageHeight, xscale);
                    topLevel.addChild(e);
                }
                else if (child.name.equalsIgnoreCase("pic"))
                {
                    topLevel.addChild(docxConverter.convertPicture(null, (Picture)child, xscale));
                }
                else if (child.name.equalsIgnoreCase("grpSp"))
                {
                    topLevel.addChild(convertGroupShape((GroupShape)child, 0f, 0f, xscale));
                }
                else if (child.name.equalsIgnoreCase("cxnSp"))
                {
                    topLevel.addChild(convertConnector((ConnectorShape)child, xscale));
                }
                else if (child.name.equalsIgnoreCase("graphicFrame") && "chart".equalsIgnoreCase(((GraphicFrame)child).getGraphicUri()))
                {
                    topLevel.addChild(convertChart((GraphicFrame)child, xscale));
                }
            }
            catch (Exception ex)
            {
                ex.printStackTrace();
            }
        }
        return topLevel;
    }

    /**
     * Resolves the text color from a shape's fontRef element.
     *
     * @param shape the shape node
     * @return the resolved color, or {@code null} if the shape has no fontRef
     */
    private String readShapeText(Shape shape)
    {
        if (shape == null)
            return null;

        StyleRef fntRef = shape.getFontRef();
        String color = null;
        if (fntRef != null)
        {
            ThemeDocument theme = docxConverter.getDocument().getTheme();

            // The color comes from the shape's fontRef resolved against the theme. A shape without
            // a fontRef yields null, leaving the text color to the converter.
            color = Units.resolveStyleColor(fntRef, getColorMapping(), null, theme);
        }

        return color;
    }

    /**
     * Returns the fill style reference (fillRef) of the shape.
     */
    private static XmlNode getStyleRef(Shape xshape)
    {
        if (xshape == null)
            return null;

        return xshape.getFillRef();
    }

    /**
     * Looks up the theme fill style selected by the shape's fillRef index.
     *
     * @param xshape the shape node
     * @param theme  the theme
     * @return the fill style node, or {@code null} if not found
     */
    private static XmlNode findStyleElement(Shape xshape, ThemeDocument theme)
    {
        XmlNode result = null;

        if (xshape != null)
        {
            StyleRef p = xshape.getFillRef();

            if (p != null)
            {
                // The fillRef index selects the theme entry. Without a theme the result is null.
                int index = p.getIndex();

                if (theme != null)
                    result = theme.getFillStyle(index);
            }
        }
        return result;
    }

    /**
     * Merges two line styles, the second taking precedence.
     *
     * @param a base line style (may be {@code null})
     * @param b overlay line style (may be {@code null})
     * @return the merged line style, or the non-null argument if one is {@code null}
     */
    private static LineStyle mergeStyles(LineStyle a, LineStyle b)
    {
        // If only one style is present it is returned as it is. If both are null the result is
        // null. When both are present they are merged into a new LineStyle, base first and overlay
        // last, so the overlay wins.
        LineStyle xstyle0 = b;

        if (a != null)
        {
            if (b == null)
            {
                xstyle0 = a;
            }
            else
            {
                // Union of both, shape properties applied last
                xstyle0 = new LineStyle();
                xstyle0.mergeFrom(a);
                xstyle0.mergeFrom(b);
            }
        }

        return xstyle0;
    }

    /**
     * Looks up the theme line style selected by the shape's lnRef index.
     *
     * @param xshape the shape node
     * @param theme  the theme
     * @return the line style, or {@code null} if not found
     */
    private static LineStyle findLineStyle(Shape xshape, ThemeDocument theme)
    {
        LineStyle result = null;

        if (xshape != null)
        {
            StyleRef p = xshape.getLineRef();

            if (p != null)
            {
                int index = p.getIndex();

                if (theme != null)
                {
                    result = theme.getLineStyle(index);
                }
            }
        }

        return result;
    }

    /**
     * Returns the line style reference (lnRef) of the shape.
     */
    private static XmlNode getLineRef(Shape xshape)
    {
        if (xshape == null)
            return null;

        return xshape.getLineRef();
    }

    /**
     * Looks up the theme line style selected by the connector's lnRef index.
     *
     * @param xconnect the connector node
     * @param theme    the theme
     * @return the line style, or {@code null} if not found
     */
    private static LineStyle findConnectorStyle(ConnectorShape xconnect, ThemeDocument theme)
    {
        LineStyle result = null;

        if (xconnect != null)
        {
            StyleRef p = xconnect.getLineRef();

            if (p != null)
            {
                int index = p.getIndex();

                if (theme != null)
                {
                    result = theme.getLineStyle(index);
                }
            }
        }
        return result;
    }

    /**
     * Returns the line style reference (lnRef) of the connector.
     */
    private static XmlNode getConnectorRef(ConnectorShape xconnect)
    {
        if (xconnect == null)
            return null;

        return xconnect.getLineRef();
    }

    /**
     * Converts an xfrm node to a pixel-space {@link ShapeTransform}.
     *
     * <p>When the tangent of the rotation angle is at least 1, or the angle is
     * 45, 135, 225 or 315 degrees, the horizontal and vertical scales are swapped.
     *
     * @param xform  the transform node
     * @param xscale parent coordinate-space scale, or {@code null}
     * @param modify if {@code true}, the offset is kept even without a parent scale
     * @return the transform, or {@code null} if required properties are missing
     */
    public static ShapeTransform toRectangle(Transform2D xform, Transform xscale, boolean modify)
    {
        if (xform == null)
            return null;

        float sx, sy;
        sx = 1f;
        sy = 1f;

        if (xscale != null)
        {
            sx = xscale.scaleX;
            sy = xscale.scaleY;
        }

        String x = xform.getOffsetX();
        String y = xform.getOffsetY();
        String w = xform.getExtentWidth();
        String h = xform.getExtentHeight();

        boolean flipV = xform.isFlipVertical();
        boolean flipH = xform.isFlipHorizontal();

        String rot = xform.getRotation();

        float phi = 0f;

        if (rot != null)
        {
            // 60000ths of a degree
            phi = Float.valueOf(rot) / 60000f;

            // Rotation is stored in 60000ths of a degree, so "5400000" is 90°. At 90° or 270° the
            // tangent is huge, and the rendered box has its width and height exchanged. The
            // parent's X and Y scales are swapped so each one scales the axis it ends up on.
            double tmpx = Math.abs(Math.tan(Math.toRadians(phi)));

            // The explicit 45/135/225/315 checks are needed because Math.tan(Math.toRadians(45))
            // evaluates to 0.9999999999999999 in double arithmetic. The ">= 1.0" test alone would
            // miss the diagonal angles. Every other angle is decided by the tangent alone.
            if (tmpx >= 1.0 || phi == 45 || phi == 135 || phi == 225 || phi == 315)
            {
                float tmpsx;
                tmpsx = sy;
                sy = sx;
                sx = tmpsx;
            }
        }

        if (w == null || h == null || x == null || y == null)
            return null;

        float xOffset = 0, yOffset = 0;
        // Offsets are only kept for nested content or when the caller asks for them. A top-level
        // shape with modify false is always placed at (0, 0), whatever its xfrm offset says.
        if (modify || xscale != null)
        {
            xOffset = toPx(Double.parseDouble(x));
            yOffset = toPx(Double.parseDouble(y));
        }

        // The extents are converted before scaling. If exactly one of them is zero, as for a
        // horizontal line, it becomes 1 px so the box never collapses to a line of zero thickness.
        // When both are zero, both stay zero.
        float xSize = toPx(Double.parseDouble(w));
        float ySize = toPx(Double.parseDouble(h));

        // Keep a zero extent visible when the other one is not zero
        if (xSize == 0f && ySize != 0f)
            xSize = 1f;

        if (ySize == 0f && xSize != 0f)
            ySize = 1f;

        // The offset and the extent are both multiplied by the same (possibly swapped) parent
        // scales. For example, with sx 2, an offset of 10 px becomes 20 px and a width of 50 px
        // becomes 100 px.
        float rotx = xOffset * sx;
        xOffset = rotx;

        float roty = yOffset * sy;
        yOffset = roty;

        rotx = xSize * sx;
        xSize = rotx;

        roty = ySize * sy;
        ySize = roty;

        ShapeTransform r = new ShapeTransform();
        r.x = xOffset;
        r.y = yOffset;
        r.width = xSize;
        r.height = ySize;
        r.flipH = flipH;
        r.flipV = flipV;
        r.rotation = phi;

        return r;
    }

    /**
     * Applies transform, fill, outline and geometry of a shape node to a shape element.
     *
     * @param shapeElement the element to populate
     * @param xshape       the source shape node
     * @param width        target width in pixels, used when there is no parent transform
     * @param height       target height in pixels, used when there is no parent transform
     * @param xscale       parent coordinate-space transform
     * @return the geometry bounds in pixels, or {@code null} if the transform is missing or incomplete
     */
    private RectF applyShapeProperties(AbstractElement shapeElement, Shape xshape, float width, float height, Transform xscale)
    {
        if (xshape == null)
            return null;

        RectF bounds = null;

        shapeElement.setHidden(xshape.isHidden());

        Transform2D xform = xshape.getTransform();
        XmlNode geom = xshape.getGeometry();

        ThemeDocument theme = docxConverter.getDocument().getTheme();

        XmlNode xstyleNode = null;
        XmlNode xFill = xshape.getFill();

        // The theme fill selected by fillRef is used only when the shape has no fill of its own.
        // Only in that case is the fillRef node handed on for color resolution.
        if (xFill == null)
        {
            // Fall back to the theme fill referenced by fillRef
            xFill = findStyleElement(xshape, theme);
            xstyleNode = getStyleRef(xshape);
        }

        LineStyle xline = xshape.getLine();
        LineStyle xstyle = findLineStyle(xshape, theme);
        XmlNode xstyleRef = getLineRef(xshape);

        if (xstyle == null)
        {
            xstyleRef = null;
            xstyle = null;
        }

        // Property values on the shape take precedence over values in the styles
        LineStyle combined = mergeStyles(xstyle, xline);
        xline = combined;

        if (xform == null)
            return null;

        String l = xform.getOffsetX();
        String t = xform.getOffsetY();
        String w = xform.getExtentWidth();
        String h = xform.getExtentHeight();
        if (w == null || h == null || l == null || t == null)
            return null;

        XmlNode colorMap = getColorMapping();

        ShapeTransform r = toRectangle(xform, xscale,false);

        // A top-level shape is forced to the requested size. Its offset is already 0 from
        // toRectangle.
        if (xscale == null)
        {
            // Force output to the requested size
            r.width = width;
            r.height = height;
        }

        shapeElement.geometry.copyFrom(r);

        if (xFill != null)
        {
            shapeElement.setFill(convertFill(xFill, colorMap, xstyleNode, theme));
        }

        if (xline != null)
        {
            shapeElement.outline = WordElementConverter.convertLineStyle(xline, colorMap, xstyleRef, theme);
        }

        // Source bounds in EMU
        Bounds2D src = new Bounds2D();
        src.minX = Double.parseDouble(l);
        src.minY = Double.parseDouble(t);
        src.maxX = src.minX + Double.parseDouble(w);
        src.maxY = src.minY + Double.parseDouble(h);

        // The same rotation rule as in toRectangle is applied so the path bounds match the element
        // geometry.
        if (xscale != null)
        {
            float sx = xscale.scaleX;
            float sy = xscale.scaleY;

            // Swap the scales for near-vertical rotations, as in toRectangle
            double tmpx = Math.abs(Math.tan(Math.toRadians(r.rotation)));

            if (tmpx >= 1.0 || r.rotation == 45 || r.rotation == 135 || r.rotation == 225 || r.rotation == 315)
            {
                float tmpsx = sx;
                sx = sy;
                sy = tmpsx;
            }

            src.minX *= sx;
            src.maxX *= sx;

            src.minY *= sy;
            src.maxY *= sy;
        }
        else
        {
            // Size the source bounds to the requested output size
            src.maxX = src.minX + Units.toUnits(width);
            src.maxY = src.minY + Units.toUnits(height);
        }

        Bounds2D outputBounds;

        outputBounds = new Bounds2D();
        outputBounds.minX = 0.0;
        outputBounds.minY = 0.0;
        outputBounds.maxX = src.getWidth();
        outputBounds.maxY = src.getHeight();

        if (geom != null)
        {
            String gname = geom.name;
            if (gname != null)
            {
                if (gname.equalsIgnoreCase("custGeom"))
                {
                    PathBuilder builder = new PathBuilder(src);

                    builder.build((Geometry)geom, null);

                    outputBounds = builder.outputBounds;

                    shapeElement.series = buildPath(src, builder);
                }
                else if (gname.equalsIgnoreCase("prstGeom"))
                {
                    PresetGeometry pst = (PresetGeometry)geom;

                    String name = pst.getPreset();
                    AdjustList av = pst.getAvList();

                    Geometry g = null;

                    if (name != null)
                    {
                        g = PresetShapes.lookup(name);
                    }

                    if (g != null)
                    {
                        PathBuilder builder = createGeometry(src,name);

                        builder.build(g, av);

                        outputBounds = builder.outputBounds;

                        shapeElement.series = buildPath(src, builder);
                    }
                }
            }
        }

        // The returned bounds come from the builder's output bounds, which may differ from the
        // shape box for geometries that extend past it.
        bounds = new RectF();

        bounds.set(
                ShapeConverter.toPx(outputBounds.minX),
                ShapeConverter.toPx(outputBounds.minY),
                ShapeConverter.toPx(outputBounds.maxX),
                ShapeConverter.toPx(outputBounds.maxY));

        return bounds;
    }

    /**
     * Returns the clrSchemeMapping node of the document, or {@code null} if there is none.
     */
    private XmlNode getColorMapping()
    {
        // This returns null when the document has no mapping or the mapping lacks a
        // clrSchemeMapping child.
        XmlNode mapping = docxConverter.getDocument().getSettings();

        return mapping != null ? mapping.getChild("clrSchemeMapping") : null;
    }

    /**
     * Converts an EMU value to pixels.
     */
    public static float toPx(double emu)
    {
        return Units.emuToPx(emu);
    }

    /**
     * Tests whether two angles differ by less than 1e-4 (single precision).
     */
    private static boolean isClose(double value, double compare)
    {
        // The float literal widens to a double slightly above 1e-4. Callers only rely on its order
        // of magnitude.
        final double tolerance = 1E-4f;
        return (Math.abs(value - compare) < tolerance);
    }

    /**
     * Converts an angle on an ellipse to its parametric angle, keeping the
     * quadrant boundaries exact.
     *
     * @param value   the angle in radians
     * @param radiusX the ellipse X-radius
     * @param radiusY the ellipse Y-radius
     * @return the parametric angle in radians
     */
    private static double computeArcAngle(double value, double radiusX, double radiusY)
    {
        double result;

        double start = Units.normalizeAngle(value);

        // This covers a negative value from normalizeAngle, so the quadrant tests below see an
        // angle in [0, 2π).
        if (start < 0)
        {
            start += Math.PI * 2d;
        }

        // Angles within about 1e-4 rad of a quadrant boundary are snapped. There tan() is zero or
        // unbounded, and the atan mapping below would lose the quadrant. The result at the
        // boundary is the same for any radii.
        if (isClose(start, 0))
        {
            result = 0d;
        }
        else if (isClose(start, Math.PI / 2d))
        {
            result = Math.PI / 2d;
        }
        else if (isClose(start, Math.PI))
        {
            result = Math.PI;
        }
        else if (isClose(start, 3d * Math.PI / 2d))
        {
            result = 3d * Math.PI / 2d;
        }
        else if (isClose(start, 2d * Math.PI))
        {
            result = 2d * Math.PI;
        }
        else
        {
            // atan only covers (-pi/2, pi/2); add the half-turns for the other quadrants
            int quadrant = 0;

            // Math.atan only returns values in (-π/2, π/2). Angles in the left half get +π and
            // angles past 3π/2 get +2π. For example, θ = 3π/4 with rx 2 and ry 1 gives atan(-2) =
            // -1.107, plus π = 2.034 rad.
            if (start > Math.PI / 2d && start < 3d * Math.PI / 2d)
                quadrant = 1;
            else if (start > 3d * Math.PI / 2d)
            {
                quadrant = 2;
            }

            // This is the mapping tan t = tan θ · rx / ry. For example, θ = π/4 with rx 2 and ry 1
            // gives atan(2) = 1.107 rad, about 63.4°.
            double phi = Math.atan(Math.tan(start) * radiusX / radiusY);

            result = phi + quadrant * Math.PI;
        }

        return result;
    }

    /**
     * Converts the paths of a {@link PathBuilder} into a {@link PathGroup} of
     * pixel-space path commands.
     *
     * @param src     the source bounds
     * @param builder the path builder holding the parsed geometry
     * @return the path group, or {@code null} if the builder contains no paths
     */
    public static PathGroup buildPath(Bounds2D src, PathBuilder builder)
    {
        PathGroup pathGroup;

        RectF bounds = new RectF();
        bounds.set(0f, 0f, Units.emuToPx(src.getWidth()), Units.emuToPx(src.getHeight()));

        if (builder == null)
            return null;

        if (builder.getPaths() == null)
            return null;

        PathList paths = builder.getPaths();

        if (paths == null || paths.childList == null)
            return null;

        // Returns null rather than an empty group when there are no paths. Callers then leave the
        // element's layout null.
        if (paths.childList.size() < 1)
            return null;

        pathGroup = new PathGroup();

        // The group carries the preset-specific vertical scale chosen in createGeometry.
        pathGroup.verticalScale = builder.verticalScale;

        for(XmlNode xmlNode : (List<XmlNode>) paths.childList)
        {
            if (xmlNode == null)
                continue;

            Path2 xmlPath = (Path2)xmlNode;

            // Extent of the path coordinate system
            long ir = xmlPath.getWidth();
            long ib = xmlPath.getHeight();

            boolean outline = xmlPath.getStroke();
            String fill = xmlPath.getFill();

            // A path with no commands is skipped entirely and adds no figure to the group.
            if (xmlPath.childList == null || xmlPath.childList.size() < 1)
                continue;

            PathFigure figure = new PathFigure();
            // The figure refers to the same attribute collection as the source path node.
            figure.attributes = xmlPath.attributes;

            // The current location
            double cx = 0.0;
            double cy = 0.0;

            // The last moveTo point
            double firstx = 0.0;
            double firsty = 0.0;

            // Start and end points of the figure
            Point anchor = new Point();
            Point endAnchor = new Point();

            double firstTheta = 0.0;
            double lastTheta = 0.0;

            boolean assignFirst = true;

            if (xmlPath.childList != null)
            {
                for(XmlNode schild : (List<XmlNode>) xmlPath.childList)
                {
                    if (schild == null || schild.name == null)
                        continue;

                    if (schild.name.equalsIgnoreCase("moveTo"))
                    {
                        MoveTo xptr = (MoveTo)schild;

                        String sx = xptr.getX();
                        String sy = xptr.getY();

                        if (sx == null || sy == null)
                            continue;

                        double px = builder.parseX(sx, ir);
                        double py = builder.parseY(sy, ib);

                        px += 0;
                        py += 0;

                        double x, y;

                        x = Units.emuToPx(px);
                        y = Units.emuToPx(py);

                        PathCommand pathCommand = new PathCommand();
                        pathCommand.type = PathCommand.TYPE_MOVE;

                        pathCommand.firstX = (float)x;
                        pathCommand.firstY = (float)y;

                        figure.commands.add(pathCommand);

                        cx = x;
                        cy = y;

                        firstx = cx;
                        firsty = cy;
                    }
                    else if (schild.name.equalsIgnoreCase("lnTo"))
                    {
                        LineTo xptr = (LineTo)schild;

                        String sx = xptr.getX();
                        String sy = xptr.getY();
                        if (sx == null || sy == null)
                            continue;

                        double px = builder.parseX(sx, ir);
                        double py = builder.parseY(sy, ib);

                        px += 0;
                        py += 0;

                        double x, y;

                        x = Units.emuToPx(px);
                        y = Units.emuToPx(py);

                        PathCommand pathCommand = new PathCommand();
                        pathCommand.type = PathCommand.TYPE_LINE;

                        pathCommand.firstX = (float)x;
                        pathCommand.firstY = (float)y;

                        figure.commands.add(pathCommand);

                        // Only the first drawing command after the figure starts sets the start
                        // anchor and its direction. Every later command overwrites the end anchor
                        // and direction, so the last one wins. Anchors are truncated to whole
                        // pixels.
                        if (assignFirst)
                        {
                            anchor.x = (int)firstx;
                            anchor.y = (int)firsty;

                            firstTheta = Units.angleBetween(firstx, firsty, x, y);

                            assignFirst = false;
                        }

                        endAnchor.x = (int)x;
                        endAnchor.y = (int)y;

                        // This is computed before cx and cy advance, so the end direction points
                        // from the new point back to the previous one.
                        lastTheta = Units.angleBetween(x, y, cx, cy);

                        cx = x;
                        cy = y;
                    }
                    else if (schild.name.equalsIgnoreCase("arcTo"))
                    {
                        ArcSegment xptr = (ArcSegment)schild;

                        String sxr = xptr.getWidthRadius();
                        String sxy = xptr.getHeightRadius();

                        String sa0 = xptr.getStartAngle();
                        String sa1 = xptr.getSweepAngle();

                        if (sxr == null || sxy == null || sa0 == null || sa1 == null)
                            continue;

                        double wRatio = 1.0;
                        double hRatio = 1.0;

                        if (ir != 0)
                            wRatio = builder.pathWidth / ir;

                        if (ib != 0)
                            hRatio = builder.pathHeight / ib;

                        double rx = builder.parseX(sxr, ir);
                        double ry = builder.parseY(sxy, ib);

                        double a0, a1;

                        a0 = builder.parseAngle(sa0);
                        a1 = builder.parseAngle(sa1);

                        // Radii in pixels
                        double x, y;

                        x = Units.emuToPx(rx);
                        y = Units.emuToPx(ry);

                        a0 = Units.toDegrees(a0);
                        a1 = Units.toDegrees(a1);

                        double theta0 = Math.toRadians(a0);
                        double theta1 = Math.toRadians(a1);

                        theta0 = Units.normalizeAngle(theta0);

                        // The arc angles are mapped from the angle around the ellipse to the
                        // parametric angle used for the end-point and centre formulas. The radii
                        // are divided by the ratio of the builder's path size to this path's own
                        // size, and that result only feeds the angle mapping. The drawn radii stay
                        // x and y.
                        double arc0 = computeArcAngle(theta0, x / wRatio, y / hRatio);
                        double arc1 = computeArcAngle(theta0 + theta1, x / wRatio, y / hRatio);

                        double phi = arc1 - arc0;

                        // Keep the sweep in the direction of the requested sweep angle
                        if (theta1 > 0 && phi < 0)
                            phi += (Math.PI * 2d);

                        if (theta1 < 0 && phi > 0)
                            phi -= (Math.PI * 2d);

                        if (theta1 == 0 && phi != 0)
                            phi = Math.PI * 2d;

                        if (Math.abs(theta1) >= Math.PI * 2d)
                            phi = Math.signum(theta1) * Math.PI * 2d;

                        // Center of the ellipse
                        double cx0 = cx - Math.cos(arc0) * x;
                        double cy0 = cy - Math.sin(arc0) * y;

                        PathCommand pathCommand = new PathCommand();
                        pathCommand.type = PathCommand.TYPE_ARC;

                        // The angles are in degrees.
                        pathCommand.startAngle = (float)Math.toDegrees(arc0);
                        pathCommand.sweepAngle = (float)Math.toDegrees(phi);

                        pathCommand.arcBounds = (new RectF((float)(cx0 - x), (float)(cy0 - y), (float)(cx0 + x), (float)(cy0 + y)));

                        figure.commands.add(pathCommand);

                        if (assignFirst)
                        {
                            anchor.x = (int)firstx;
                            anchor.y = (int)firsty;

                            // For an arc, the start direction is the tangent at arc0, which is a
                            // quarter turn from the radius angle.
                            firstTheta = arc0 + Math.PI / 2d;

                            assignFirst = false;
                        }

                        // End point of the arc
                        cx = cx0 + Math.cos(arc1) * x;
                        cy = cy0 + Math.sin(arc1) * y;

                        endAnchor.x = (int)cx;
                        endAnchor.y = (int)cy;

                        // The end direction is the tangent at arc1, turned the opposite way so
                        // that it points back along the arc.
                        lastTheta = arc1 - Math.PI / 2d;
                    }
                    else if (schild.name.equalsIgnoreCase("eclipseArc"))
                    {
                        // Arc inside the box (pt0, pt1) from pt2 to pt3
                        EclipseArc arc = (EclipseArc)schild;

                        // The direction flag is taken from the node's fill field.
                        boolean clockwise = arc.fill;

                        String xc0 = arc.getX0();
                        String yc0 = arc.getY0();

                        String xc1 = arc.getX1();
                        String yc1 = arc.getY1();

                        String xc2 = arc.getX2();
                        String yc2 = arc.getY2();

                        String xc3 = arc.getX3();
                        String yc3 = arc.getY3();

                        if (xc0 == null || yc0 == null || xc1 == null || yc1 == null ||
                                xc2 == null || yc2 == null || xc3 == null || yc3 == null)
                            continue;

                        double px0 = builder.parseX(xc0, ir);
                        double py0 = builder.parseY(yc0, ib);

                        double px1 = builder.parseX(xc1, ir);
                        double py1 = builder.parseY(yc1, ib);

                        double px2 = builder.parseX(xc2, ir);
                        double py2 = builder.parseY(yc2, ib);

                        double px3 = builder.parseX(xc3, ir);
                        double py3 = builder.parseY(yc3, ib);

                        px0 = ShapeConverter.toPx(px0);
                        py0 = ShapeConverter.toPx(py0);

                        px1 = ShapeConverter.toPx(px1);
                        py1 = ShapeConverter.toPx(py1);

                        px2 = ShapeConverter.toPx(px2);
                        py2 = ShapeConverter.toPx(py2);

                        px3 = ShapeConverter.toPx(px3);
                        py3 = ShapeConverter.toPx(py3);

                        RectF box = new RectF((float)px0, (float)py0, (float)px1, (float)py1);

                        cx = box.centerX();
                        cy = box.centerY();

                        // Start and end angles in degrees, y axis pointing up
                        double startDegrees = Math.toDegrees(Math.atan2(-(py2 - cy), px2 - cx));

                        if (startDegrees < 0)
                            startDegrees += 360.0;

                        double endDegrees = Math.toDegrees(Math.atan2(-(py3 - cy), px3 - cx));

                        if (endDegrees < 0)
                            endDegrees += 360.0;

                        // The end angle is moved by a full turn so it lies on the side of the
                        // start that matches the direction. For example, a clockwise arc from 30°
                        // to 300° uses -60°, giving a sweep of 90°. A counterclockwise arc from
                        // 300° to 30° uses 390°, giving a sweep of -90°.
                        if (clockwise && endDegrees > startDegrees)
                            endDegrees -= 360.0;
                        else if (!clockwise && endDegrees < startDegrees)
                            endDegrees += 360.0;

                        double sweep = startDegrees - endDegrees;

                        PathCommand pathCommand = new PathCommand();
                        pathCommand.type = PathCommand.TYPE_ARC;

                        // The angles are in degrees.
                        pathCommand.startAngle = (float)-startDegrees;
                        pathCommand.sweepAngle = (float)sweep;

                        pathCommand.arcBounds = box;

                        figure.commands.add(pathCommand);

                        // Unlike the other commands, an eclipseArc anchors the figure at its own
                        // start point pt2 rather than at the last moveTo point.
                        if (assignFirst)
                        {
                            anchor.x = (int)px2;
                            anchor.y = (int)py2;

                            firstTheta = Math.toRadians(startDegrees);

                            assignFirst = false;
                        }

                        endAnchor.x = (int)px3;
                        endAnchor.y = (int)py3;

                        lastTheta = Math.toRadians(endDegrees);
                    }
                    else if (schild.name.equalsIgnoreCase("quadBezTo"))
                    {
                        QuadBezier xptr = (QuadBezier)schild;

                        String sx0 = xptr.getX0();
                        String sy0 = xptr.getY0();

                        String sx1 = xptr.getX1();
                        String sy1 = xptr.getY1();

                        if (sx0 == null || sy0 == null || sx1 == null || sy1 == null)
                            continue;

                        double px0 = builder.parseX(sx0, ir);
                        double py0 = builder.parseY(sy0, ib);

                        double px1 = builder.parseX(sx1, ir);
                        double py1 = builder.parseY(sy1, ib);

                        px0 += 0;
                        py0 += 0;

                        px1 += 0;
                        py1 += 0;

                        // Control point
                        double x, y;

                        x = Units.emuToPx(px0);
                        y = Units.emuToPx(py0);

                        // End point
                        double sx, sy;

                        sx = Units.emuToPx(px1);
                        sy = Units.emuToPx(py1);

                        PathCommand pathCommand = new PathCommand();
                        pathCommand.type = PathCommand.TYPE_QUAD;

                        pathCommand.firstX = (float)x;
                        pathCommand.firstY = (float)y;

                        pathCommand.secondX = (float)sx;
                        pathCommand.secondY = (float)sy;

                        figure.commands.add(pathCommand);

                        if (assignFirst)
                        {
                            anchor.x = (int)firstx;
                            anchor.y = (int)firsty;

                            firstTheta = Units.angleBetween(firstx, firsty, x, y);

                            assignFirst = false;
                        }

                        endAnchor.x = (int)sx;
                        endAnchor.y = (int)sy;

                        // For a quadratic curve, the end direction points from the end point
                        // toward the control point.
                        lastTheta = Units.angleBetween(sx, sy, x, y);

                        cx = sx;
                        cy = sy;
                    }
                    else if (schild.name.equalsIgnoreCase("cubicBezTo"))
                    {
                        CubicBezier xptr = (CubicBezier)schild;

                        String sx0 = xptr.getX0();
                        String sy0 = xptr.getY0();

                        String strX1 = xptr.getX1();
                        String strY1 = xptr.getY1();

                        String sx2 = xptr.getX2();
                        String sy2 = xptr.getY2();

                        if (sx0 == null || sy0 == null || strX1 == null || strY1 == null || sx2 == null || sy2 == null)
                            continue;

                        double px0 = builder.parseX(sx0, ir);
                        double py0 = builder.parseY(sy0, ib);

                        double px1 = builder.parseX(strX1, ir);
                        double py1 = builder.parseY(strY1, ib);

                        double px2 = builder.parseX(sx2, ir);
                        double py2 = builder.parseY(sy2, ib);

                        px0 += 0;
                        py0 += 0;

                        px1 += 0;
                        py1 += 0;

                        px2 += 0;
                        py2 += 0;

                        // First control point
                        double x, y;

                        x = Units.emuToPx(px0);
                        y = Units.emuToPx(py0);

                        // Second control point and end point
                        double sx, sy, sx1, sy1;

                        sx = Units.emuToPx(px1);
                        sy = Units.emuToPx(py1);

                        sx1 = Units.emuToPx(px2);
                        sy1 = Units.emuToPx(py2);

                        PathCommand pathCommand = new PathCommand();
                        pathCommand.type = PathCommand.TYPE_CUBIC;

                        pathCommand.firstX = (float)x;
                        pathCommand.firstY = (float)y;

                        pathCommand.secondX = (float)sx;
                        pathCommand.secondY = (float)sy;

                        pathCommand.thirdX = (float)sx1;
                        pathCommand.thirdY = (float)sy1;

                        figure.commands.add(pathCommand);

                        if (assignFirst)
                        {
                            anchor.x = (int)firstx;
                            anchor.y = (int)firsty;

                            firstTheta = Units.angleBetween(firstx, firsty, x, y);

                            assignFirst = false;
                        }

                        endAnchor.x = (int)sx1;
                        endAnchor.y = (int)sy1;

                        // For a cubic curve, the end direction points from the end point toward
                        // the second control point.
                        lastTheta = Units.angleBetween(sx1, sy1, sx, sy);

                        cx = sx1;
                        cy = sy1;
                    }
                    else if (schild.name.equalsIgnoreCase("close"))
                    {
                        // Line back to the last moveTo point
                        PathCommand pathCommand = new PathCommand();
                        pathCommand.type = PathCommand.TYPE_CLOSE;

                        figure.commands.add(pathCommand);

                        // A close before any drawing command adds the close command but leaves the
                        // anchors and the current point untouched.
                        if (!assignFirst)
                        {
                            endAnchor.x = (int)firstx;
                            endAnchor.y = (int)firsty;

                            // Closing draws back to the last moveTo point, so the end direction
                            // runs from that point toward the previous current point.
                            lastTheta = Units.angleBetween(firstx, firsty, cx, cy);

                            cx = firstx;
                            cy = firsty;
                        }
                    }
                }
            }

            figure.anchor = anchor;
            figure.anchorOffset = (float)firstTheta;
            figure.endAnchor = endAnchor;
            figure.endOffset = (float)lastTheta;

            figure.hasOutline = outline;
            figure.fillName = fill;
            pathGroup.paths.add(figure);
        }
        return pathGroup;
    }

    /**
     * Creates a {@link PathBuilder} for a preset shape. Some presets use a custom
     * vertical scale.
     *
     * @param src       the source bounds in EMU
     * @param shapeName the preset shape name, or {@code null}
     * @return the path builder
     */
    public static PathBuilder createGeometry(Bounds2D src, String shapeName)
    {
        // These presets get their own vertical scale. Every other preset, and a null name, uses
        // the builder's default.
        if (shapeName != null)
        {
            if (shapeName.equalsIgnoreCase("moon"))
            {
                return new PathBuilder(src,2.0f);
            }
            else if (shapeName.equalsIgnoreCase("curvedRightArrow"))
            {
                return new PathBuilder(src,2.5f);
            }
            else if (shapeName.equalsIgnoreCase("curvedLeftArrow"))
            {
                return new PathBuilder(src,2.5f);
            }
            else if (shapeName.equalsIgnoreCase("curvedUpArrow"))
            {
                return new PathBuilder(src,0.4f);
            }
            else if (shapeName.equalsIgnoreCase("curvedDownArrow"))
            {
                return new PathBuilder(src,0.4f);
            }
            else if (shapeName.equalsIgnoreCase("noSmoking"))
            {
                return new PathBuilder(src,1f);
            }
            else if (shapeName.equalsIgnoreCase("circularArrow"))
            {
                return new PathBuilder(src,1f);
            }
            else if (shapeName.equalsIgnoreCase("flowChartMagneticTape"))
            {
                return new PathBuilder(src,1f);
            }
        }

        return new PathBuilder(src);
    }

    /**
     * Converts a fill node (noFill, solidFill, gradFill, blipFill, pattFill or grpFill)
     * to a {@link Fill}.
     *
     * @param fillNode the fill node
     * @param xcmap    the color scheme mapping node
     * @param stylens  optional style reference for color resolution
     * @param theme    the theme for color resolution
     * @return the converted fill, or {@code null} for other fill types
     */
    public Fill convertFill(XmlNode fillNode, XmlNode xcmap, XmlNode stylens, ThemeDocument theme)
    {
        Fill element = null;

        if (fillNode == null || fillNode.name == null)
            return null;

        String fillType = fillNode.name;

        if (fillType != null)
        {
            // noFill gives an empty Fill, which is different from null. null is returned only
            // for unrecognised fill types.
            if (fillType.equalsIgnoreCase("noFill"))
            {
                element = new Fill();
            }
            else if (fillType.equalsIgnoreCase("solidFill"))
            {
                element = WordElementConverter.convertSolidFill((ColorListNode)fillNode, xcmap, stylens, theme);
            }
            else if (fillType.equalsIgnoreCase("gradFill"))
            {
                element = WordElementConverter.convertGradientFill((GradientFill)fillNode, xcmap, stylens, theme);
            }
            else if (fillType.equalsIgnoreCase("blipFill"))
            {
                BlipFill xref = (BlipFill)fillNode;
                element = docxConverter.convertBlipFill(source, xref, xcmap, stylens, theme);
            }
            else if (fillType.equalsIgnoreCase("pattFill"))
            {
                PatternFill pattern = (PatternFill)fillNode;
                element = WordElementConverter.convertPatternFill(source, pattern, xcmap, stylens, theme);
            }
            else if (fillType.equalsIgnoreCase("grpFill"))
            {
                // grpFill becomes a passthrough element rather than a resolved fill.
                element = new PassthroughShape();
            }
        }

        return element;
    }

    /**
     * Converts an EMU value to pixels.
     */
    private static float toPixels(double emu)
    {
        return Units.emuToPx(emu);
    }

    /**
     * Converts a group xfrm node to a pixel-space {@link ShapeNodeState}, including
     * the child offset and the scale from the child extent to the group extent.
     *
     * @param xchild the transform node, or {@code null}
     * @param xscale parent coordinate-space scale
     * @return the node state, or {@code null} if required properties are missing
     */
    private ShapeNodeState toBounds(Transform2D xchild, Transform xscale)
    {
        if (xchild == null)
            return null;

        float sx, sy;
        sx = 1f;
        sy = 1f;

        if (xscale != null)
        {
            sx = xscale.scaleX;
            sy = xscale.scaleY;
        }

        String x = xchild.getOffsetX();
        String y = xchild.getOffsetY();
        String w = xchild.getExtentWidth();
        String h = xchild.getExtentHeight();

        boolean flipV = xchild.isFlipVertical();
        boolean flipH = xchild.isFlipHorizontal();

        String rot = xchild.getRotation();

        // 60000ths of a degree
        float phi = rot != null ? Float.valueOf(rot).floatValue() / 60000f : 0f;

        if (w == null || h == null || x == null || y == null)
            return null;

        float x0 = toPixels(Double.parseDouble(x));
        float y0 = toPixels(Double.parseDouble(y));

        float w0 = toPixels(Double.parseDouble(w));
        float h0 = toPixels(Double.parseDouble(h));

        ShapeNodeState result = new ShapeNodeState();
        // The group's offset, extent and child offset are all scaled by the parent's factors.
        // Unlike toRectangle, X and Y are never swapped for rotation.
        result.x = x0 * sx;
        result.y = y0 * sy;
        result.width = w0 * sx;
        result.height = h0 * sy;

        result.flipH = flipH;
        result.flipV = flipV;
        result.rotation = phi;

        String chx = xchild.getChildX();
        String chy = xchild.getChildY();
        String chw = xchild.getChildWidth();
        String chh = xchild.getChildHeight();

        if (chx != null)
            result.pivotX = toPixels(Double.parseDouble(chx)) * sx;

        if (chy != null)
            result.pivotY = toPixels(Double.parseDouble(chy)) * sy;

        // Scale from the child extent to the group extent
        if (chw != null)
        {
            float ph = toPixels(Double.parseDouble(chw));

            // The child-to-group scale is only set when both extents are non-zero and the child
            // extent is larger than 0.001 px. Otherwise the state's default scale stays. For
            // example, ext 200 px with chExt 100 px gives scaleX 2.
            if (ph != 0 && w0 != 0 && Math.abs(ph) > 1E-3)
            {
                result.scaleX = w0 / ph;
            }
        }
        if (chh != null)
        {
            float pv = toPixels(Double.parseDouble(chh));

            if (pv != 0 && h0 != 0 && Math.abs(pv) > 1E-3)
            {
                result.scaleY = h0 / pv;
            }
        }
        return result;
    }
}
