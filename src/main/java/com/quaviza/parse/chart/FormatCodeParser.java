/*
 * Sets up a FormatCodeNode when the element opens and fills in its value from text callbacks.
 * Nothing happens when the element closes.
 */
package com.quaviza.parse.chart;

import com.quaviza.model.XmlHandler;
import com.quaviza.presentation.FormatCodeNode;
import com.quaviza.parser.ElementHandler;

import org.xml.sax.Attributes;

/**
 * Used for formatCode. Gathers the element's text into the value of a FormatCodeNode.
 */
public class FormatCodeParser extends ElementHandler {
	
	public FormatCodeParser(XmlHandler document){
			super(document);
	}

    @Override
    public void onElementInit(String namespaceURI, String localName, String qName, Attributes atts){
            this.result = new FormatCodeNode();
    }

    @Override
    public void onElementEnd(String namespaceURI, String localName, String qName){}

    @Override
    public void onCharacters (char[] ch, int start, int length){
    	// SAX may split one text run over several calls, so the chunks are joined: "0.0" followed
    	// by "0%" yields "0.00%". With no text at all, the value stays null.
    	String newString = new String(ch, start, length);
        if (this.result.value==null)
        	this.result.value = newString;
        else 
            this.result.value = this.result.value.concat(newString);
    }

}
