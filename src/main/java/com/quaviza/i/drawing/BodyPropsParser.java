/*
 * Collects text body layout settings into a BodyProperties node as plain string attributes.
 * onElementInit copies rotation, anchoring, the four insets, wrap, vert and upright when present.
 * The autofit child elements are folded into attributes of the same node instead of becoming
 * children. Other nested elements go to the generic helper, and because onElementEnd is empty
 * their results are not attached.
 */
package com.quaviza.i.drawing;

import com.quaviza.model.XmlHandler;
import com.quaviza.h.shape.BodyProperties;
import com.quaviza.parser.ElementHandler;

import org.xml.sax.Attributes;

public class BodyPropsParser extends ElementHandler {
    
    public BodyPropsParser(XmlHandler document) {
        super(document);
    }

    @Override
    public void onElementStart(String namespaceURI, String localName, String qName, Attributes attrs) {
        // The three autofit forms become flags on this node: noAutofit and spAutoFit set the value
        // 1, and normAutofit copies its scaling values.
        if (localName.equalsIgnoreCase("noAutofit")) {
            result.putAttribute("noAutofit", "1");
        } else if (localName.equalsIgnoreCase("normAutofit")) {
            // Each value is stored only when present, so a normAutofit with neither attribute adds
            // nothing to the node.
            String fontScale = attrs.getValue("fontScale");
            String lnSpcReduction = attrs.getValue("lnSpcReduction");
            if (fontScale != null)
                result.putAttribute("fontScale", fontScale);
            if (lnSpcReduction != null)
                result.putAttribute("lnSpcReduction", lnSpcReduction);
        } else if (localName.equalsIgnoreCase("spAutoFit")) {
            result.putAttribute("spAutoFit", "1");
        } else {
            child = getHelper();
            child.beginElement(namespaceURI, localName, qName, attrs);
        }
    }

    @Override
    public void onElementInit(String namespaceURI, String localName, String qName, Attributes attrs) {
        // Each attribute is written only when non-null, so a missing one is absent from the node
        // rather than stored as null; all values stay as raw strings.
        result = new BodyProperties();
        String rot = attrs.getValue("rot");
        String anchorCtr = attrs.getValue("anchorCtr");
        String anchor = attrs.getValue("anchor");
        String lIns = attrs.getValue("lIns");
        String rIns = attrs.getValue("rIns");
        String tIns = attrs.getValue("tIns");
        String bIns = attrs.getValue("bIns");
        String wrap = attrs.getValue("wrap");
        String vert = attrs.getValue("vert");
        String upright = attrs.getValue("upright");
        if (anchorCtr != null)
            result.putAttribute("anchorCtr", anchorCtr);
        if (anchor != null)
            result.putAttribute("anchor", anchor);
        if (lIns != null)
            result.putAttribute("lIns", lIns);
        if (rIns != null)
            result.putAttribute("rIns", rIns);
        if (tIns != null)
            result.putAttribute("tIns", tIns);
        if (bIns != null)
            result.putAttribute("bIns", bIns);
        if (wrap != null)
            result.putAttribute("wrap", wrap);
        if (rot != null)
            result.putAttribute("rot", rot);
        if (upright != null)
            result.putAttribute("upright", upright);
        if (vert != null)
            result.putAttribute("vert", vert);
    }

    @Override
    public void onElementEnd(String namespaceURI, String localName, String qName) {
    }

    @Override
    public void onCharacters(char[] ch, int start, int length) {
    }
}
