/*
 * Text run node tagged with a package type. It reads its rPr, instrText and sym children by tag
 * name.
 */
package com.quaviza.h.shape;

import com.quaviza.model.XmlNode;
import com.quaviza.model.PackageUtils;

public class TextRun extends XmlNode {


    public TextRun() {
        super();
        type = PackageUtils.TYPE_3;
    }


    public XmlNode getRunProperties() {
        return getChild("rPr");
    }

    /**
     * True exactly when an instrText child exists.
     */
    public boolean hasInstrText() {
        return getInstrText() != null;
    }

    public XmlNode getInstrText() {
        return getChild("instrText");
    }

    /**
     * A missing sym gives null; a sym of any other class makes the cast throw ClassCastException.
     */
    public Symbol getSymbol(){
    	return (Symbol)getChild("sym");
    }
    
    
    
}
