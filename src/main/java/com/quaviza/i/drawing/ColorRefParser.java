/*
 * Parses a style reference element into a StyleRef node. onElementInit records its idx. Each of
 * the six color forms nested inside (scRGB, sRGB, HSL, system, scheme and preset) gets its own
 * parser. onElementEnd stores that parser's result under the element's local name, and anything
 * else goes to the generic helper. ShapeStyleParser uses it for all four of its reference kinds.
 */
package com.quaviza.i.drawing;

import com.quaviza.model.XmlHandler;
import com.quaviza.model.XmlNode;
import com.quaviza.h.shape.StyleRef;
import com.quaviza.parser.ElementHandler;
import com.quaviza.parser.fill.HslColorParser;
import com.quaviza.parser.fill.PresetColorParser;
import com.quaviza.parser.fill.SchemeColorParser;
import com.quaviza.parser.fill.ScrgbColorParser;
import com.quaviza.parser.fill.SrgbColorParser;
import com.quaviza.parser.fill.SystemColorParser;

import org.xml.sax.Attributes;

public class ColorRefParser extends ElementHandler {

    public ColorRefParser(XmlHandler document) {
        super(document);
    }

    @Override
    public void onElementStart(String namespaceURI, String localName, String qName, Attributes attrs) {
        // Matching ignores case, so a color element is recognised whatever capitalisation its
        // local name uses.
        if (localName.equalsIgnoreCase("scrgbClr")) {
            child = new ScrgbColorParser(document);
            child.beginElement(namespaceURI, localName, qName, attrs);
        } else if (localName.equalsIgnoreCase("srgbClr")) {
            child = new SrgbColorParser(document);
            child.beginElement(namespaceURI, localName, qName, attrs);
        } else if (localName.equalsIgnoreCase("hslClr")) {
            child = new HslColorParser(document);
            child.beginElement(namespaceURI, localName, qName, attrs);
        } else if (localName.equalsIgnoreCase("sysClr")) {
            child = new SystemColorParser(document);
            child.beginElement(namespaceURI, localName, qName, attrs);
        } else if (localName.equalsIgnoreCase("schemeClr")) {
            child = new SchemeColorParser(document);
            child.beginElement(namespaceURI, localName, qName, attrs);
        } else if (localName.equalsIgnoreCase("prstClr")) {
            child = new PresetColorParser(document);
            child.beginElement(namespaceURI, localName, qName, attrs);
        } else {
            child = getHelper();
            child.beginElement(namespaceURI, localName, qName, attrs);
        }
    }

    @Override
    public void onElementInit(String namespaceURI, String localName, String qName, Attributes attrs) {
        result = new StyleRef();
        // idx is kept as the raw string. No numeric check happens here, so a non-numeric index
        // passes through unchanged.
        String str = attrs.getValue("idx");
        if (str != null)
            result.putAttribute("idx", str);
    }

    @Override
    public void onElementEnd(String namespaceURI, String localName, String qName) {
        // The local variable shadows the field: this.result is the StyleRef, and result here is
        // the child's node. A null child result adds nothing.
        XmlNode result = child.getResult();
        if (result != null)
            this.result.putChild(localName, result);
    }
}
