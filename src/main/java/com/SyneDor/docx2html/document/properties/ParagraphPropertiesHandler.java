package com.SyneDor.docx2html.document.properties;

import com.SyneDor.docx2html.document.body.SectionPropsHandler;
import com.quaviza.model.XmlHandler;
import com.quaviza.wml.paragraph.ParagraphProperties;

import org.xml.sax.Attributes;

/**
 * Builds a ParagraphProperties from pPr. A paragraph-level sectPr, which ends a section at this
 * paragraph, is read by SectionPropsHandler like the body's.
 */
public class ParagraphPropertiesHandler extends PropertiesHandler {

    public ParagraphPropertiesHandler(XmlHandler document) {
        super(document);
    }

    @Override
    public void onElementStart(String uri, String localName, String name2, Attributes atts) {
        if (localName.equals("sectPr")) {
            this.child = new SectionPropsHandler(this.document);
            this.child.beginElement(uri, localName, name2, atts);
        } else {
            super.onElementStart(uri, localName, name2, atts);
        }
    }

    @Override
    public void onElementInit(String uri, String localName, String name, Attributes atts) {
        this.result = new ParagraphProperties();
        applyAttributes(atts);
    }
}
