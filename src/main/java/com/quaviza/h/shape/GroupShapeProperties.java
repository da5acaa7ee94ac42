/*
 * Group properties node that reuses every ShapeProperties lookup, including line and fill.
 */
package com.quaviza.h.shape;

public class GroupShapeProperties extends ShapeProperties {

    public GroupShapeProperties() {
        super();
    }

}
