package com.quaviza.i.drawing;

import com.quaviza.drawing.text2.TextParagraphHandler;
import com.quaviza.model.XmlHandler;

/**
 * <p>Drawing element parsed like a text paragraph.</p>
 */
public class DrawingElementHandler extends TextParagraphHandler{
	
	/**
	 * This class adds nothing; all its behaviour comes from TextParagraphHandler.
	 */
	public DrawingElementHandler( XmlHandler handler){
		super(handler);
	}
	
	
}
