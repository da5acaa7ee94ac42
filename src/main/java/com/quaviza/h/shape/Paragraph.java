/*
 * Paragraph node tagged with a package type. It carries an alignment field that defaults to left
 * (0).
 */
package com.quaviza.h.shape;

import com.quaviza.model.XmlNode;
import com.quaviza.model.PackageUtils;

public class Paragraph extends XmlNode {

    public static int ALIGN_LEFT = 0;
    public static int ALIGN_CENTER = 1;
    public static int ALIGN_RIGHT = 2;

    public int alignment = ALIGN_LEFT;

    public Paragraph() {
        super();
        type = PackageUtils.TYPE_2;
    }

    /**
     * pPr is cast straight to PlaceholderShape; a missing child passes through the cast as null.
     */
    public PlaceholderShape getParagraphProperties() {
        return (PlaceholderShape) getChild("pPr");
    }



}
