/*
 * Builds a TextRun node from a run element. rPr goes to RunPropertiesParser and t goes to
 * TextContentParser. drawing goes to the handler returned by document.getCurrentParagraph(), and
 * anything else goes to the generic helper. Child results are attached in onElementEnd.
 */
package com.quaviza.i.drawing;

import com.quaviza.model.XmlHandler;
import com.quaviza.model.XmlNode;
import com.quaviza.h.shape.TextRun;
import com.quaviza.parser.ElementHandler;

import org.xml.sax.Attributes;

public class RunParser extends ElementHandler {


	public RunParser(XmlHandler document) {
		super(document);
		
	}

	@Override
	public void onElementStart(String uri, String localName, String name, Attributes attributes) {
		if(localName.equalsIgnoreCase("rPr")){
			child = new RunPropertiesParser(document);
			child.beginElement(uri, localName, name, attributes);
		} else if(localName.equalsIgnoreCase("t")){
			child = new TextContentParser(document);
			child.beginElement(uri, localName, name, attributes);
		} else if(localName.equalsIgnoreCase("drawing")){
			child = document.getCurrentParagraph();
			child.beginElement(uri, localName, name, attributes);
		} else {
			child = getHelper();
			child.beginElement(uri, localName, name, attributes);
		}
		
	}

	@Override
	public void onElementInit(String uri, String localName, String name, Attributes attributes) {
		TextRun run = new TextRun();
		result = run;
	}

	@Override
	public void onElementEnd(String uri, String localName, String name) {
		XmlNode node = child.getResult();
		if (node == null) return;
		// The choice depends on the result's own name. Properties are stored under the fixed key
		// "rPr". Text, drawings and other results are appended with addChild in the order they
		// end.
		if (node.name.equalsIgnoreCase("rPr")) {
			result.putChild("rPr", node);
		} else {
			result.addChild(node);
		}
	}

}
