/*
 * Collects background and fill child elements into an XmlNode whose attributes come from the
 * containing element. background and fill children are parsed by a NamedElementHandler and
 * appended in order. Other non-null child results are stored under the element's local name.
 */
package com.SyneDor.docx2html.document.body;

import com.quaviza.model.XmlHandler;
import com.quaviza.model.XmlNode;
import com.quaviza.parser.ElementHandler;
import com.quaviza.parser.NamedElementHandler;

import org.xml.sax.Attributes;

public class FillHandler extends ElementHandler
{
    public FillHandler(XmlHandler document)
    {
        super(document);
    }

    @Override
    public void onElementStart(String uri, String localName, String name2, Attributes atts)
    {

        // Only background and fill get a new handler here; for other element names, this.child is
        // left as it was.
        if (localName.equalsIgnoreCase("background") ||
                localName.equalsIgnoreCase("fill"))
        {
            this.child = new NamedElementHandler(this.document);
            this.child.beginElement(uri, localName, name2, atts);
        }

    }

    @Override
    public void onElementInit(String uri, String localName, String name, Attributes atts)
    {

        this.result = new XmlNode();
        applyAttributes(atts);

    }

    @Override
    public void onElementEnd(String uri, String localName, String name)
    {
        XmlNode node = this.child.getResult();

        // The check uses the ending element's local name, not the result node's name, to decide
        // between appending and storing by name.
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
