package org.apache.poi.hwpf.model.Shape;

import java.util.ArrayList;
import java.util.List;

import org.apache.poi.ddf.EscherContainerRecord;
import org.apache.poi.hwpf.HWPFDocument;
import org.apache.poi.hwpf.model.FSPA;

/**
 * A group: parent is its spgrContainer, whose first spContainer (shapeContainer) is the group's own shape
 * and whose other containers are its children.
 */
public class EscherGroupShape extends EscherShape {

    private List children;

    protected EscherGroupShape(EscherContainerRecord parent, EscherContainerRecord child, FSPA fields,
            HWPFDocument document) {
        super(parent, child, fields, document);
    }

    @Override
    public boolean isGroup() {
        return true;
    }

    /** The child shapes, groups included, in drawing order. */
    public List getChildren() {
        if (children == null) {
            children = new ArrayList();
            for (EscherContainerRecord c : parent.getChildContainers()) {
                EscherShape shape = c == shapeContainer ? null : create(c, null, document);
                if (shape != null) {
                    shape.owner = this;
                    children.add(shape);
                }
            }
        }
        return children;
    }
}
