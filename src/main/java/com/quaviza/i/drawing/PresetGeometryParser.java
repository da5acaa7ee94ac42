/*
 * Builds a PresetGeometry node that holds the element's prst attribute. A nested avLst is parsed
 * by AvLstHandler and any other nested element by the generic helper. Each non-null child result
 * is stored under the localName given to onElementEnd.
 */
package com.quaviza.i.drawing;

import com.quaviza.model.XmlHandler;
import com.quaviza.model.XmlNode;
import com.quaviza.h.shape.PresetGeometry;
import com.quaviza.parser.ElementHandler;
import com.quaviza.i.line.AvLstHandler;

import org.xml.sax.Attributes;

public class PresetGeometryParser extends ElementHandler{

	public PresetGeometryParser(XmlHandler document) {
		super(document);
	}

	@Override
	public void onElementStart(String uri, String localName, String name, Attributes attributes) {
		if(localName.equalsIgnoreCase("avLst")){
			child = new AvLstHandler(document);
			child.beginElement(uri, localName, name, attributes);
		} else {
			child = getHelper();
			child.beginElement(uri, localName, name, attributes);
		}
	}

	@Override
	public void onElementInit(String uri, String localName, String name, Attributes attributes) {
		result = new PresetGeometry();
		String prst = attributes.getValue("prst");
		if (prst != null) {
			result.putAttribute("prst", prst);
		}
	}

	@Override
	public void onElementEnd(String uri, String localName, String name) {
		XmlNode node = child.getResult();
		if (node == null) return;
		result.putChild(localName, node);
	}

}
