/*
 * Builds a Transform2D node for a 2D transform. onElementInit copies rot, flipH and flipV. The
 * nested offset and extent elements, for both the shape and its children, become small XmlNode
 * children built inline rather than through child handlers. onElementEnd does nothing, so results
 * from the generic helper used for other nested elements are never attached.
 */
package com.quaviza.i.drawing;

import com.quaviza.model.XmlHandler;
import com.quaviza.model.XmlNode;
import com.quaviza.h.shape.Transform2D;
import com.quaviza.parser.ElementHandler;

import org.xml.sax.Attributes;

public class TransformParser extends ElementHandler {
    
    public TransformParser(XmlHandler document) {
        super(document);
    }

    @Override
    public void onElementStart(String namespaceURI, String localName, String qName, Attributes attrs) {
        // off and chOff carry x and y, while ext and chExt carry cx and cy; each pair is copied
        // into a fresh node stored under the element's own name. For example, off with x=10 and
        // y=20 gives a child off holding those two strings.
        if (localName.equalsIgnoreCase("off")) {
            XmlNode point = new XmlNode();
            String x = attrs.getValue("x");
            String y = attrs.getValue("y");
            point.putAttribute("x", x);
            point.putAttribute("y", y);
            result.putChild("off", point);
        } else if (localName.equalsIgnoreCase("ext")) {
            XmlNode point = new XmlNode();
            String x = attrs.getValue("cx");
            String y = attrs.getValue("cy");
            point.putAttribute("cx", x);
            point.putAttribute("cy", y);
            result.putChild("ext", point);
        } else if (localName.equalsIgnoreCase("chOff")) {
            XmlNode point = new XmlNode();
            String x = attrs.getValue("x");
            String y = attrs.getValue("y");
            point.putAttribute("x", x);
            point.putAttribute("y", y);
            result.putChild("chOff", point);
        } else if (localName.equalsIgnoreCase("chExt")) {
            XmlNode point = new XmlNode();
            String x = attrs.getValue("cx");
            String y = attrs.getValue("cy");
            point.putAttribute("cx", x);
            point.putAttribute("cy", y);
            result.putChild("chExt", point);
        } else {
            // Only elements outside the four known ones reach the helper.
            child = getHelper();
            child.beginElement(namespaceURI, localName, qName, attrs);
        }
    }

    @Override
    public void onElementInit(String namespaceURI, String localName, String qName,
            Attributes attrs) {
        result = new Transform2D();
        // Each attribute is written only when present, and values stay strings, so rot is not
        // converted here.
        String rot = attrs.getValue("rot");
        String flipHStr = attrs.getValue("flipH");
        String flipVStr = attrs.getValue("flipV");
        if (rot != null)
            result.putAttribute("rot", rot);
        if (flipHStr != null)
            result.putAttribute("flipH", flipHStr);
        if (flipVStr != null)
            result.putAttribute("flipV", flipVStr);
    }

    @Override
    public void onElementEnd(String namespaceURI, String localName, String qName) {
        
    }
}
