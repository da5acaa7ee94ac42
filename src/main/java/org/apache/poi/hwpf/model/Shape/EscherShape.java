package org.apache.poi.hwpf.model.Shape;

import android.graphics.Rect;

import com.quaviza.h.geometry.Geometry;

import java.util.List;

import org.apache.poi.ddf.DefaultEscherRecordFactory;
import org.apache.poi.ddf.EscherBSERecord;
import org.apache.poi.ddf.EscherBlipRecord;
import org.apache.poi.ddf.EscherChildAnchorRecord;
import org.apache.poi.ddf.EscherContainerRecord;
import org.apache.poi.ddf.EscherOptRecord;
import org.apache.poi.ddf.EscherProperty;
import org.apache.poi.ddf.EscherRecord;
import org.apache.poi.ddf.EscherSimpleProperty;
import org.apache.poi.ddf.EscherSpRecord;
import org.apache.poi.ddf.EscherSpgrRecord;
import org.apache.poi.hwpf.HWPFDocument;
import org.apache.poi.hwpf.model.FSPA;
import org.apache.poi.hwpf.usermodel.Picture;
import org.apache.poi.hwpf.usermodel.PictureType;

/**
 * A shape of a .doc drawing, read from its Escher records: bounds, flips, rotation, properties
 * and picture. Bounds are in EMU for a shape anchored in the text (FSPA, twips) and in the
 * group's own child units for a shape inside a group (see {@link #getChildBounds()}).
 */
public abstract class EscherShape {

    /** The shape's own container (spContainer). */
    public EscherContainerRecord shapeContainer;
    /** For a group, the spgrContainer shapeContainer sits in; null for other shapes. */
    protected final EscherContainerRecord parent;
    protected final FSPA fspa;
    protected final HWPFDocument document;
    /** The group this shape is a child of, or null. */
    protected EscherShape owner;

    protected EscherShape(EscherContainerRecord parent, EscherContainerRecord child, FSPA fields,
            HWPFDocument document) {
        this.parent = parent;
        this.shapeContainer = child;
        this.fspa = fields;
        this.document = document;
    }

    /**
     * The shape for an Escher container: a group for an spgrContainer (its first spContainer is
     * the group's own shape), a custom geometry for a freeform (shape type 0), else a plain
     * shape. Returns null for any other record.
     */
    public static EscherShape create(EscherContainerRecord container, FSPA fields, HWPFDocument document) {
        if (container.getRecordId() == EscherContainerRecord.SPGR_CONTAINER) {
            List<EscherContainerRecord> children = container.getChildContainers();
            return children.isEmpty() ? null : new EscherGroupShape(container, children.get(0), fields, document);
        }
        if (container.getRecordId() != EscherContainerRecord.SP_CONTAINER)
            return null;
        EscherSpRecord sp = container.getChildById(EscherSpRecord.RECORD_ID);
        if (sp != null && sp.getShapeType() == 0)
            return new CustomGeometryShape(null, container, fields, document);
        return new ShapeBase(null, container, fields, document);
    }

    /** The child record with this id, or null. */
    public EscherRecord findChild(EscherContainerRecord container, short recordId) {
        return container == null ? null : container.getChildById(recordId);
    }

    /**
     * The property with this id, ignoring the complex bit (0x8000) but not the blip bit (0x4000),
     * so 0x4145 and 0x0145 find different entries. Null when there is none.
     */
    public EscherProperty findProperty(EscherOptRecord opt, short propId) {
        if (opt == null)
            return null;
        for (EscherProperty p : opt.getEscherProperties()) {
            if ((p.getId() & 0x7FFF) == (propId & 0x7FFF))
                return p;
        }
        return null;
    }

    /** The value of a simple property of the shape's OPT record, or def when it has none. */
    protected int intProperty(short propId, int def) {
        EscherProperty p = findProperty((EscherOptRecord) findChild(shapeContainer, EscherOptRecord.RECORD_ID), propId);
        return p instanceof EscherSimpleProperty ? ((EscherSimpleProperty) p).getPropertyValue() : def;
    }

    /** The shape's anchor in the text (FSPA), or null for a shape inside a group. */
    public FSPA getAnchor() {
        return fspa;
    }

    /** The outline path; only a custom geometry has one of its own. */
    public Geometry getGeometry() {
        return null;
    }

    /** Whether this is a group ({@link EscherGroupShape}). */
    public boolean isGroup() {
        return false;
    }

    private EscherSpRecord sp() {
        return (EscherSpRecord) findChild(shapeContainer, EscherSpRecord.RECORD_ID);
    }

    public boolean isFlippedHorizontally() {
        EscherSpRecord sp = sp();
        return sp != null && (sp.getFlags() & EscherSpRecord.FLAG_FLIPHORIZ) != 0;
    }

    public boolean isFlippedVertically() {
        EscherSpRecord sp = sp();
        return sp != null && (sp.getFlags() & EscherSpRecord.FLAG_FLIPVERT) != 0;
    }

    /** Rotation in 60000ths of a degree, from the 16.16 degrees of property 0x0004. */
    public int getRotation() {
        return (int) ((long) intProperty((short) 0x0004, 0) * 60000 / 65536);
    }

    private EscherChildAnchorRecord childAnchor() {
        return (EscherChildAnchorRecord) findChild(shapeContainer, EscherChildAnchorRecord.RECORD_ID);
    }

    public int getLeft() {
        EscherChildAnchorRecord ca = childAnchor();
        return ca != null ? ca.getDx1() : fspa != null ? fspa.getXaLeft() * 635 : 0;
    }

    public int getTop() {
        EscherChildAnchorRecord ca = childAnchor();
        return ca != null ? ca.getDy1() : fspa != null ? fspa.getYaTop() * 635 : 0;
    }

    public int getRight() {
        EscherChildAnchorRecord ca = childAnchor();
        return ca != null ? ca.getDx2() : fspa != null ? fspa.getXaRight() * 635 : 0;
    }

    public int getBottom() {
        EscherChildAnchorRecord ca = childAnchor();
        return ca != null ? ca.getDy2() : fspa != null ? fspa.getYaBottom() * 635 : 0;
    }

    /** A group's child coordinate space (its spgr record), or null for a shape that has none. */
    public Rect getChildBounds() {
        EscherSpgrRecord spgr = (EscherSpgrRecord) findChild(shapeContainer, EscherSpgrRecord.RECORD_ID);
        return spgr == null ? null
                : new Rect(spgr.getRectX1(), spgr.getRectY1(), spgr.getRectX2(), spgr.getRectY2());
    }

    /** Width in points, carried through the child spaces of the enclosing groups. */
    public float getWidth() {
        float w = getRight() - getLeft();
        for (EscherShape g = owner; g != null; g = g.owner) {
            Rect r = g.getChildBounds();
            if (r != null && r.width() != 0)
                w = w * (g.getRight() - g.getLeft()) / r.width();
        }
        return w / 12700f;
    }

    /** Height in points, as {@link #getWidth()}. */
    public float getHeight() {
        float h = getBottom() - getTop();
        for (EscherShape g = owner; g != null; g = g.owner) {
            Rect r = g.getChildBounds();
            if (r != null && r.height() != 0)
                h = h * (g.getBottom() - g.getTop()) / r.height();
        }
        return h / 12700f;
    }

    /**
     * The picture the shape shows (property pib, 0x0104, a 1-based index into the document's
     * blip store; stored with its blip bit, 0x4104), or null. A blip kept outside the store is
     * read from the WordDocument stream. The page does not change which picture a shape shows.
     */
    public byte[] getPictureData(int page) {
        int pib = intProperty((short) 0x4104, intProperty((short) 0x0104, 0));
        if (pib <= 0 || document == null || document.getOfficeArtContent() == null)
            return null;
        EscherContainerRecord store = document.getOfficeArtContent().getBStoreContainer();
        if (store == null || pib > store.getChildCount()
                || !(store.getChild(pib - 1) instanceof EscherBSERecord))
            return null;
        EscherBSERecord bse = (EscherBSERecord) store.getChild(pib - 1);
        EscherBlipRecord blip = bse.getBlipRecord();
        if (blip == null && bse.getOffset() > 0) {
            byte[] stream = document.getMainStream();
            DefaultEscherRecordFactory factory = new DefaultEscherRecordFactory();
            EscherRecord record = factory.createRecord(stream, bse.getOffset());
            if (record instanceof EscherBlipRecord) {
                record.fillFields(stream, bse.getOffset(), factory);
                blip = (EscherBlipRecord) record;
            }
        }
        return blip == null ? null : new Picture(blip).getContent();
    }

    /** A file name for the shape's picture: its shape id in hex and the type's extension. */
    public String getPictureFileName(PictureType type) {
        EscherSpRecord sp = sp();
        return Integer.toHexString(sp != null ? sp.getShapeId() : 0)
                + "." + type.getExtension();
    }
}
