package com.quaviza.parse.shape;

import android.text.TextUtils;

import com.quaviza.ooxml.BaseColorParser;
import com.quaviza.ooxml.XmlNode;
import com.quaviza.parse.ElementParser;
import com.quaviza.parse.NamedElementParser;

import org.xml.sax.Attributes;

/**
 * Parses a list element into a plain XmlNode named after the list tag, with its attributes copied.
 * Each child is parsed as one item.
 */
public class RectParser extends ElementParser {
    private String tagName = "";
    /**
     * When null, each item gets a new NamedElementParser instead.
     */
    private ElementParser fallbackParser = null;

    public RectParser(BaseColorParser helper, String tagName, ElementParser fallbackParser) {
        super(helper);
        this.tagName = tagName;
        this.fallbackParser = fallbackParser;
    }

    @Override
    public void onElementStart(String uri, String name,
                               String qName, Attributes atts) {
        // every list item goes to the given parser, or to a generic one when none was given
        if (!TextUtils.isEmpty(this.tagName)) {
            // tagName is never compared with the child's name, so any child is treated as an item
            // while tagName is non-empty. A supplied parser is the same instance for every item
            // and is restarted with beginElement each time.
            child = fallbackParser;
            if (child == null) {
                child = new NamedElementParser(helper);
            }
            child.beginElement(uri, name, qName, atts);
        } else {
            // With an empty or null tagName every child uses the default parser.
            child = getDefaultParser();
            child.beginElement(uri, name, qName, atts);
        }

    }

    @Override
    public void createElement(String uri, String name, String qName, Attributes atts) {
        result = new XmlNode();
        ((XmlNode) result).name = name;
        copyAttributes(atts);
    }

    @Override
    public void onElementEnd(String uri, String name, String qName) {
        XmlNode node = child.getResult();
        if (node != null) {
            // The item is renamed to its tag and appended, so items keep document order.
            node.name = name;
            result.addChild(node);
        }
    }
}
