/*
 * Declares a handler that only passes the document to ElementHandler and overrides nothing.
 */
package com.quaviza.i.drawing;

import com.quaviza.model.XmlHandler;
import com.quaviza.parser.ElementHandler;

public class PlaceholderParser2 extends ElementHandler {
    
    public PlaceholderParser2(XmlHandler document) {
        super(document);
    }
}
