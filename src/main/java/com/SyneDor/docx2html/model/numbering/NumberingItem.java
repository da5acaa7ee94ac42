/*
 * Forwards findChildNode straight to the inherited getChild, adding nothing else.
 */
package com.SyneDor.docx2html.model.numbering;

import com.quaviza.model.XmlNode;

public class NumberingItem extends XmlNode {
    public XmlNode findChildNode(String childName) {
        return getChild(childName);
    }
}
