/*
 * Parses a list element into a generic XmlNode named after its tag, with the tag's attributes
 * copied. Each item is appended in order and named after the item's tag. The item tag and an
 * optional item parser are set at construction; ColorChoiceParser uses this class for ptLst and
 * cxnLst.
 */
package com.quaviza.parse.shape;

import android.text.TextUtils;

import com.quaviza.model.XmlHandler;
import com.quaviza.model.XmlNode;
import com.quaviza.parser.ElementHandler;
import com.quaviza.parser.NamedElementHandler;

import org.xml.sax.Attributes;

public class RectParser extends ElementHandler {
    /**
     * Item tag of the list. onElementStart only checks whether it is empty or null; in that case
     * every nested tag goes to the default parser.
     */
    private String tagName = "";
    /**
     * The same instance handles every item of the list. When it is null, each item gets a new
     * NamedElementHandler.
     */
    private ElementHandler fallbackParser = null;

    public RectParser(XmlHandler document, String tagName, ElementHandler fallbackParser) {
        super(document);
        this.tagName = tagName;
        this.fallbackParser = fallbackParser;
    }

    @Override
    public void onElementStart(String uri, String name,
                               String qName, Attributes atts) {
        // every list item goes to the given parser, or to a generic one when none was given
        if (!TextUtils.isEmpty(this.tagName)) {
            child = fallbackParser;
            if (child == null) {
                child = new NamedElementHandler(document);
            }
            child.beginElement(uri, name, qName, atts);
        } else {
            child = getHelper();
            child.beginElement(uri, name, qName, atts);
        }

    }

    @Override
    public void onElementInit(String uri, String name, String qName, Attributes atts) {
        result = new XmlNode();
        result.name = name;
        applyAttributes(atts);
    }

    @Override
    public void onElementEnd(String uri, String name, String qName) {
        XmlNode node = child.getResult();
        if (node != null) {
            // Items are renamed to their tag before they are appended, so a list of pt items holds
            // nodes named pt.
            node.name = name;
            result.addChild(node);
        }
    }
}
