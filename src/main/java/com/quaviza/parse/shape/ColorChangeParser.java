/*
 * Reads a relationships part into a BodyProps node holding one Relationship child per Relationship
 * element, keyed by its Id. Each child copies Id, Target and Type and adds a "path" resolved
 * against basePath. For relative targets to resolve against the right folder, setPath must be
 * called before parsing starts.
 */
package com.quaviza.parse.shape;

import com.quaviza.model.XmlHandler;
import com.quaviza.model.PackageUtils;
import com.quaviza.ooxml.Relationship;
import com.quaviza.ooxml.dml.BodyProps;
import com.quaviza.parser.DocumentHandler;

import org.xml.sax.Attributes;

public class ColorChangeParser extends DocumentHandler {
    /**
     * Folder that relative targets are joined to; it is set through setPath.
     */
    private String basePath = "";

    public ColorChangeParser(XmlHandler document) {
        super(document);
    }

    public void setPath(String path) {
        this.basePath = path;
    }

    @Override
    public void onDocumentStart() {
        // A fresh BodyProps is made for each document, so relationships from an earlier parse are
        // not carried over.
        result = new BodyProps();
    }

    @Override
    public void onCharacters(char[] ch, int start, int length) {

    }

    @Override
    public void onStartElement(String uri, String name,
                               String qName, Attributes atts) {

        if (name.equalsIgnoreCase("Relationship")) {
            Relationship node = new Relationship();
            String target = atts.getValue("Target");
            String id = atts.getValue("Id");
            String type = atts.getValue("Type");

            node.putAttribute("Id", id);
            node.putAttribute("Target", target);
            node.putAttribute("Type", type);

            // Joins base and a relative target with "/" before normalizing; for example, base "ppt/slides"
            // and target "../media/image1.png" give "ppt/slides/../media/image1.png".
            // A target starting with "/" is taken from the package root instead.
            if (target != null)
                node.putAttribute("path", PackageUtils.normalizePath(target.startsWith("/")
                        ? target.substring(1) : basePath + "/" + target));

            // Children are keyed by Id, so a later relationship with the same Id uses the same key
            // as the earlier one.
            result.putChild(id, node);
        }

    }

    @Override
    public void onDocumentEnd() {
    }

    @Override
    public void onEndElement(String uri, String name, String qName) {
    }

}
