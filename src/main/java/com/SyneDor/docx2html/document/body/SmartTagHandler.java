package com.SyneDor.docx2html.document.body;

import com.SyneDor.docx2html.model.section.SectionBreakEvenPage;
import com.quaviza.model.XmlHandler;
import com.quaviza.model.XmlNode;
import com.quaviza.parser.ElementHandler;
import com.quaviza.shape.convert.WmlConstants;

import org.xml.sax.Attributes;

/**
 * Builds a SectionBreakEvenPage for smartTag, collecting its runs and nested smart tags in order
 * the way InsDelHandler does for ins and del.
 */
public class SmartTagHandler
        extends ElementHandler {

    public SmartTagHandler(XmlHandler document) {
        super(document);
    }

    @Override
    public void onElementStart(String uri, String localName, String name2, Attributes atts) {
        if (localName.equalsIgnoreCase("r")) {
            this.child = new RunHandler(this.document);
        } else if (localName.equalsIgnoreCase("smartTag")) {
            this.child = new SmartTagHandler(this.document);
        } else {
            this.child = getHelper();
        }
        this.child.beginElement(uri, localName, name2, atts);
    }

    @Override
    public void onElementInit(String uri, String localName, String name, Attributes atts) {
        this.result = new SectionBreakEvenPage();
        applyAttributes(atts);
    }

    @Override
    public void onElementEnd(String uri, String localName, String name) {
        XmlNode node = this.child.getResult();
        if (node != null) {
            if (node.type == WmlConstants.nodeTypeLeaf.intValue()
                    || node.type == WmlConstants.typeSectionBreakEvenPage) {
                this.result.appendChild(node);
            } else {
                this.result.setChild(node.name, node);
            }
        }
    }
}
