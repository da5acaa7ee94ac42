/*
 * Forwards findChild straight to the inherited getChild, adding nothing else.
 */
package com.SyneDor.docx2html.model.numbering;

import com.quaviza.model.XmlNode;

public class NumberingReference extends XmlNode {
    public XmlNode findChild(String childName) {
        return getChild(childName);
    }
}
