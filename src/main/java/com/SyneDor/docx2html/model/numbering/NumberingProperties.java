/*
 * Returns the numId and ilvl child values of a numbering-properties node unparsed, as strings;
 * each getter gives null when its child is missing.
 */
package com.SyneDor.docx2html.model.numbering;

import com.quaviza.model.XmlNode;

public class NumberingProperties extends XmlNode {
    public String getNumId() {
        XmlNode numIdNode = getChild("numId");
        return numIdNode != null ? numIdNode.value : null;
    }

    public String getIlvl() {
        XmlNode ilvlNode = getChild("ilvl");
        return ilvlNode != null ? ilvlNode.value : null;
    }
}
