package com.SyneDor.docx2html.document.body;

import com.SyneDor.docx2html.model.section.SectionBreakContinuous;
import com.quaviza.ole.WmlConstants;
import com.quaviza.ooxml.BaseColorParser;
import com.quaviza.ooxml.XmlNode;
import com.quaviza.parse.ElementParser;

import org.xml.sax.Attributes;

/**
 * Builds a SectionBreakContinuous for both ins and del, so inserted and deleted runs are collected
 * the same way.
 */
public class InsDelHandler
        extends ElementParser {

    public InsDelHandler(BaseColorParser root) {
        super(root);
    }

    @Override
    public void onElementStart(String uri, String localName, String name2, Attributes atts) {
        if (localName.equalsIgnoreCase("r")) {
            this.child = new RunHandler(this.root);
            this.child.beginElement(uri, localName, name2, atts);
        } else {
            this.child = getHelper();
            this.child.beginElement(uri, localName, name2, atts);
        }

    }

    @Override
    public void onElementCreate(String uri, String localName, String name, Attributes atts) {
        this.result = new SectionBreakContinuous();

    }

    @Override
    public void onElementClose(String uri, String localName, String name) {

        XmlNode node = this.child.getResult();

        if (node != null) {
            // Leaf results are appended in order. Any other result is stored under its node name.
            if (node.type == WmlConstants.nodeTypeLeaf.intValue()) {
                this.result.appendChild(node);
            } else {
                String localName2 = node.name;
                this.result.setChild(localName2, node);
            }
        }

    }

    @Override
    public void onCharacters(char[] chars, int start, int len) {
    }
}
