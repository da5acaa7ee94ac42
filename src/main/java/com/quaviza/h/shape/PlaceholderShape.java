package com.quaviza.h.shape;

import com.quaviza.model.XmlNode;
import com.quaviza.drawing.text.ParagraphProperties;

// Every inherited property is reported as absent.
public class PlaceholderShape extends ParagraphProperties {

    public PlaceholderShape() {
    }

    /**
     * Paragraph.getParagraphProperties returns this type, so formatting read through it is always
     * null, whatever children the pPr node holds.
     */
    @Override
    public String getStyleId() {
        return null;
    }

    /**
     * Null even when an rPr child exists. Run formatting has to be read from the children
     * directly.
     */
    @Override
    public RunProperties getRunProperties() {
        return null;
    }

    @Override
    public XmlNode getShading() {
        return null;
    }

    @Override
    public String getJustification() {
        return null;
    }

    @Override
    public String getOutlineLevel() {
        return null;
    }

    @Override
    public String getTextAlignment() {
        return null;
    }

    @Override
    public XmlNode getIndentation() {
        return null;
    }

    @Override
    public XmlNode getFrameProperties() {
        return null;
    }

    @Override
    public String getKeepLines() {
        return null;
    }

    @Override
    public XmlNode getNumbering() {
        return null;
    }

    @Override
    public XmlNode getBorders() {
        return null;
    }

    @Override
    public XmlNode getTabs() {
        return null;
    }

    @Override
    public XmlNode getSpacing() {
        return null;
    }

    @Override
    public String getKeepNext() {
        return null;
    }
}
