/*
 * Returns the value of the abstractNumId child as a raw string, or null when that child is absent.
 */
package com.SyneDor.docx2html.model.numbering;

import com.quaviza.model.XmlNode;

public class AbstractNumber extends XmlNode {
    public String getAbstractNumId() {
        XmlNode abstractNumIdNode = getChild("abstractNumId");
        return abstractNumIdNode != null ? abstractNumIdNode.value : null;
    }
}
