/*
 * Line-break node that only marks itself with the package TYPE_4 tag.
 */
package com.quaviza.h.shape;

import com.quaviza.model.XmlNode;
import com.quaviza.model.PackageUtils;

public class LineBreak extends XmlNode {

    public LineBreak() {
        super();
        type = PackageUtils.TYPE_4;
    }
}
