/*
 * Reuses ParagraphPropertiesHandler's parsing as it is and overrides only
 * createParagraphProperties, so the node it fills is a PlaceholderShape.
 */
package com.quaviza.i.drawing;

import com.quaviza.model.XmlHandler;
import com.quaviza.h.shape.PlaceholderShape;
import com.quaviza.drawing.text2.ParagraphPropertiesHandler;

public class GroupShapeParser extends ParagraphPropertiesHandler{


    public GroupShapeParser(XmlHandler handler) {
        super(handler);
    }

    @Override
    public void createParagraphProperties() {
        result = new PlaceholderShape();
    }
}
