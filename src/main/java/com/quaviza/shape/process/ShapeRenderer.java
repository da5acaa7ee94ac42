package com.quaviza.shape.process;

import android.graphics.RectF;

import com.SyneDor.Document;
import com.SyneDor.Units;
import com.SyneDor.docx.convert.WordElementConverter;
import com.SyneDor.layout.LayoutState2;
import com.SyneDor.layout.PictureRenderer;
import com.SyneDor.layout.SpacerElement;
import com.SyneDor.revision.RevisionType;
import com.quaviza.drawing.BaseShape;
import com.quaviza.drawing.ClippedShape;
import com.quaviza.drawing.ColorFill;
import com.quaviza.drawing.DashStyle;
import com.quaviza.drawing.LineStyle;
import com.quaviza.drawing.Renderable;
import com.quaviza.drawing.ShapeStyle;
import com.quaviza.drawing.ShapeTransform;
import com.quaviza.drawing.Transform;
import com.quaviza.error.AppContext;
import com.quaviza.h.geometry.Geometry;
import com.quaviza.layout2.CharStyle;
import com.quaviza.model.geometry.Bounds2D;
import com.quaviza.model.geometry.PathBuilder;
import com.quaviza.model.geometry.PresetShapes;
import com.quaviza.reader.word.doc.hwpf.util.ColorUtil;
import com.quaviza.shape.convert.ShapeConverter;

import org.apache.poi.ddf.AbstractEscherOptRecord;
import org.apache.poi.ddf.EscherProperty;
import org.apache.poi.ddf.EscherRecord;
import org.apache.poi.ddf.EscherSimpleProperty;
import org.apache.poi.ddf.EscherSpRecord;
import org.apache.poi.hwpf.model.FSPA;
import org.apache.poi.hwpf.model.Shape.EscherShape;
import org.apache.poi.hwpf.model.Shape.EscherGroupShape;
import org.apache.poi.hwpf.usermodel.CharacterRun;
import org.apache.poi.hwpf.usermodel.PictureType;
import org.apache.poi.sl.usermodel.ShapeType;

/**
 * Turns a .doc's shapes (EscherShape, read from their Escher records) into the elements the line
 * lays out, and a run's character properties into a run's CharStyle. A shape anchored in the text
 * (it has an FSPA) floats: placed at its FSPA's offset from what it is relative to, in front of
 * the text or behind it (fBelowText), the text wrapping around it unless its wrapping is none; a
 * shape inside a group is placed in the group's child space, scaled by the group's transform.
 * The caller, the converter the shape is made for, is not needed here.
 */
public class ShapeRenderer {
    private static final short FILL_COLOR = 0x0181;
    private static final short FILL_OPACITY = 0x0182;
    private static final short FILL_BOOLEANS = 0x01BF;
    private static final short LINE_COLOR = 0x01C0;
    private static final short LINE_WIDTH = 0x01CB;
    private static final short LINE_DASHING = 0x01CE;
    private static final short LINE_BOOLEANS = 0x01FF;
    private static final short WRAP_LEFT = 0x0384;
    private static final short WRAP_TOP = 0x0385;
    private static final short WRAP_RIGHT = 0x0386;
    private static final short WRAP_BOTTOM = 0x0387;
    private static final short POS_REL_H = 0x0390;
    private static final short POS_REL_V = 0x0392;
    /** The booleans' flag bits and, 16 bits above each, whether it is set at all. */
    private static final int FILLED = 0x10;
    private static final int LINE = 0x08;

    /** A plain or custom-geometry shape: its outline path, fill and line. */
    public static BaseShape createShape(AppContext context, EscherShape shape, Transform t, Object caller, Document document) {
        SpacerElement element = new SpacerElement(false);
        bounds(element.geometry, shape, t);
        Bounds2D src = new Bounds2D();
        src.maxX = Units.toUnits(element.geometry.width);
        src.maxY = Units.toUnits(element.geometry.height);
        Geometry geometry = shape.getGeometry();
        PathBuilder builder = null;
        if (geometry != null) {
            builder = new PathBuilder(src);
        } else {
            EscherSpRecord sp = (EscherSpRecord) shape.findChild(shape.shapeContainer, EscherSpRecord.RECORD_ID);
            ShapeType type = sp == null ? null : ShapeType.forId(sp.getShapeType(), false);
            String name = type == null ? null : type.getOoxmlName();
            geometry = name == null ? null : PresetShapes.lookup(name);
            builder = geometry == null ? null : ShapeConverter.createGeometry(src, name);
        }
        if (builder != null) {
            builder.build(geometry, null);
            element.series = ShapeConverter.buildPath(src, builder);
        }
        if (flag(shape, FILL_BOOLEANS, FILLED, true)) {
            int color = ColorUtil.toColor(property(shape, FILL_COLOR, 0xFFFFFF));
            int alpha = Math.round(255 * property(shape, FILL_OPACITY, 0x10000) / 65536f);
            element.setFill(new ColorFill((Math.max(0, Math.min(255, alpha)) << 24) | (color & 0xFFFFFF)));
        }
        if (flag(shape, LINE_BOOLEANS, LINE, true)) {
            LineStyle line = new LineStyle();
            line.strokeWidth = Units.fromEmu(property(shape, LINE_WIDTH, 9525));
            line.strokeColor = new ShapeStyle();
            line.strokeColor.color = ColorUtil.toColor(property(shape, LINE_COLOR, 0));
            int dashing = property(shape, LINE_DASHING, 0);
            line.dashStyle = dashing == 0 ? null : dashing == 2 || dashing == 6 ? DashStyle.dotted : DashStyle.dashSmallGap;
            element.outline = line;
        }
        anchor(element, shape, t);
        return element;
    }

    /** A shape showing a picture: the picture cropped as the shape says, in the shape's bounds. */
    public static BaseShape createPictureShape(AppContext context, EscherShape shape, byte[] data, PictureType type, String imagePath,
            Transform t, Object caller) {
        ClippedShape element = new ClippedShape();
        bounds(element.geometry, shape, t);
        PictureRenderer picture = new PictureRenderer(context);
        if (imagePath != null && !imagePath.isEmpty()) {
            picture.imagePath = imagePath;
        } else {
            picture.imageData = data;
        }
        picture.pictureType = type;
        // crops from the top, bottom, left and right, 16.16 fractions of the picture
        float top = property(shape, (short) 0x0100, 0) / 65536f;
        float bottom = property(shape, (short) 0x0101, 0) / 65536f;
        float left = property(shape, (short) 0x0102, 0) / 65536f;
        float right = property(shape, (short) 0x0103, 0) / 65536f;
        if (top != 0 || bottom != 0 || left != 0 || right != 0) {
            picture.cropRect = new RectF(left, top, right, bottom);
        }
        element.clipShape = picture;
        anchor(element, shape, t);
        return element;
    }

    /**
     * The placement of a group anchored in the text: in front of the text or behind it, wrapped
     * around unless its wrapping is none, at its offset from the margins; null for a group inside
     * another.
     */
    public static Renderable createEffect(EscherGroupShape group, Object caller) {
        FSPA fspa = group == null ? null : group.getAnchor();
        if (fspa == null) {
            return null;
        }
        LayoutState2 state = new LayoutState2();
        state.zOrder = fspa.isFBelowText() ? -1 : 1;
        state.anchor = wrap(fspa);
        return state;
    }

    /**
     * Bounds in layout units. An anchored shape is as large as its FSPA; one in a group is at its
     * child anchor, scaled by the group's transform. A shape turned by about 90 or 270 degrees
     * swaps its width and height about its centre.
     */
    private static void bounds(ShapeTransform g, EscherShape shape, Transform t) {
        float sx = t != null ? t.scaleX : 1;
        float sy = t != null ? t.scaleY : 1;
        float x = t != null ? Units.fromEmu(shape.getLeft()) * sx : 0;
        float y = t != null ? Units.fromEmu(shape.getTop()) * sy : 0;
        float w = Units.fromEmu(shape.getRight() - shape.getLeft()) * sx;
        float h = Units.fromEmu(shape.getBottom() - shape.getTop()) * sy;
        float degree = shape.getRotation() / 60000f;
        if ((degree >= 45 && degree < 135) || (degree >= 225 && degree < 315)) {
            x += (w - h) / 2f;
            y += (h - w) / 2f;
            float swap = w;
            w = h;
            h = swap;
        }
        g.x = x;
        g.y = y;
        g.width = w;
        g.height = h;
        g.rotation = degree;
        g.flipH = shape.isFlippedHorizontally();
        g.flipV = shape.isFlippedVertically();
    }

    /**
     * Floats a shape anchored in the text at its FSPA's offset from what its tertiary OPT says it
     * is relative to (posRelH: 1 the page, 3 its character, else the margins; posRelV: 1 the page,
     * 2 its paragraph, 3 its line, else the margins), or failing that its FSPA's bx and by; text
     * wraps around it as its FSPA's wr and wrk say, at its wrap distances.
     */
    private static void anchor(BaseShape element, EscherShape shape, Transform t) {
        FSPA fspa = shape.getAnchor();
        if (t != null || fspa == null) {
            return;
        }
        int h = property(shape, POS_REL_H, fspa.getBx());
        int v = property(shape, POS_REL_V, fspa.getBy());
        WordElementConverter.place(element, h == 1 ? "page" : h == 3 ? "character" : "margin", Units.fromTwips(fspa.getXaLeft()), null,
                v == 1 ? "page" : v == 2 ? "paragraph" : v == 3 ? "line" : "margin", Units.fromTwips(fspa.getYaTop()), null,
                fspa.isFBelowText() ? -1 : 1, wrap(fspa));
        ((LayoutState2) element.effect).distance.set(Units.fromEmu(property(shape, WRAP_LEFT, 114300)),
                Units.fromEmu(property(shape, WRAP_TOP, 0)), Units.fromEmu(property(shape, WRAP_RIGHT, 114300)),
                Units.fromEmu(property(shape, WRAP_BOTTOM, 0)));
    }

    /** A LayoutState2's anchor for the FSPA's wrapping (wr) and sides (wrk). */
    private static int wrap(FSPA fspa) {
        int wr = fspa.getWr();
        int wrk = fspa.getWrk();
        return wr == 3 ? 0 : wr == 1 ? 2 : wrk == 1 ? 3 : wrk == 2 ? 4 : wrk == 3 ? 5 : 1;
    }

    /** The property of the shape's OPT record or, failing that, its tertiary one. */
    private static EscherProperty find(EscherShape shape, short id) {
        for (EscherRecord record : shape.shapeContainer.getChildRecords()) {
            if (record instanceof AbstractEscherOptRecord) {
                for (EscherProperty p : ((AbstractEscherOptRecord) record).getEscherProperties()) {
                    if ((p.getId() & 0x3FFF) == id) {
                        return p;
                    }
                }
            }
        }
        return null;
    }

    private static int property(EscherShape shape, short id, int def) {
        EscherProperty p = find(shape, id);
        return p instanceof EscherSimpleProperty ? ((EscherSimpleProperty) p).getPropertyValue() : def;
    }

    /** A flag of a booleans property: its value where its use bit is set, else def. */
    private static boolean flag(EscherShape shape, short id, int bit, boolean def) {
        int value = property(shape, id, 0);
        return (value & (bit << 16)) != 0 ? (value & bit) != 0 : def;
    }

    /** A drawn object's run: its formatting, no tracked change. */
    public static void applyProperties(CharStyle style, CharacterRun run, int eps) {
        applyRunStyle(style, run, eps);
    }

    /**
     * The run's character properties: size, bold, italic, small caps, hidden, strike, underline,
     * colour, highlight, super- or subscript and font (an inserted symbol's); eps is the run's tracked change (the
     * ordinal of a RevisionType, -1 for none): inserted text is underlined, deleted text struck
     * through.
     */
    public static void applyRunStyle(CharStyle style, CharacterRun run, int eps) {
        if (run == null) {
            return;
        }
        style.fontSize = Units.fromPoints(run.getFontSize() / 2f);
        style.textSize = style.fontSize;
        style.bold = run.isBold();
        style.italic = run.isItalic();
        style.smallCaps = run.isSmallCaps();
        style.hidden = run.isVanished();
        style.strike = run.isStrikeThrough() || run.isDoubleStrikeThrough() ? 1 : 0;
        style.underline = underline(run.getUnderlineCode());
        int color = run.getIco24();
        style.color = (color & 0xFF000000) != 0 ? null : Integer.valueOf(ColorUtil.toColor(color));
        style.highlight = run.isHighlighted() ? Integer.valueOf(ColorUtil.fromIndex(run.getHighlightedColor())) : null;
        short script = run.getSubSuperScriptIndex();
        style.scriptLevel = script == 1 || script == 2 ? 1 : 0;
        style.vertAlign = script == 1 ? 2 : script == 2 ? 1 : 0;
        String font = run.isSymbol() && run.getSymbolFont() != null ? run.getSymbolFont().getMainFontName() : run.getFontName();
        style.setNames(font, font, null, null, null);
        if (eps == RevisionType.Inserted.ordinal()) {
            style.underline = "single";
        } else if (eps == RevisionType.Deleted.ordinal()) {
            style.strike = 1;
        }
    }

    /** The .docx name of an underline kind (kul); null for none. */
    private static String underline(int kul) {
        switch (kul) {
            case 0:
                return null;
            case 2:
                return "words";
            case 3:
                return "double";
            case 4:
                return "dotted";
            case 6:
                return "thick";
            case 7:
                return "dash";
            case 9:
                return "dotDash";
            case 10:
                return "dotDotDash";
            case 11:
                return "wave";
            default:
                return "single";
        }
    }
}
