package com.SyneDor.docx2html.document.body;

import com.quaviza.ooxml.BaseColorParser;
import com.quaviza.ooxml.XmlNode;
import com.quaviza.parse.ElementParser;
import com.quaviza.parse.NamedElementParser;

import org.xml.sax.Attributes;

/**
 * Builds an XmlNode for a fill element and copies its attributes. Nested background and fill
 * elements are appended in order; any other result is stored under its local name.
 */
public class FillHandler extends ElementParser
{
    public FillHandler(BaseColorParser root)
    {
        super(root);
    }

    @Override
    public void onElementStart(String uri, String localName, String name2, Attributes atts)
    {

        if (localName.equalsIgnoreCase("background") ||
                localName.equalsIgnoreCase("fill"))
        {
            this.child = new NamedElementParser(this.root);
            this.child.beginElement(uri, localName, name2, atts);
        }

    }

    @Override
    public void onElementCreate(String uri, String localName, String name, Attributes atts)
    {

        this.result = new XmlNode();
        copyAttributes(atts);

    }

    @Override
    public void onElementClose(String uri, String localName, String name)
    {
        XmlNode node = this.child.getResult();

        // Background and fill results are appended with no null check. Other results are stored
        // only when one exists.
        if (localName.equalsIgnoreCase("background") ||
                localName.equalsIgnoreCase("fill"))
        {
            this.result.appendChild(node);
        }
        else if (node != null)
        {
            this.result.setChild(localName, node);
        }
    }
}
