package com.quaviza.theme2;

import com.quaviza.model.XmlHandler;
import com.quaviza.model.XmlNode;
import com.quaviza.drawing.theme.LineStyleList;
import com.quaviza.parser.fill.IndexedValueParser;
import com.quaviza.drawing.line.LineStyleHandler;

import org.xml.sax.Attributes;

/**
 *        <xsd:element name="ln" type="CT_LineProperties" minOccurs="3" maxOccurs="3" />
 *
 *
 */
public class LineStyleListHandler extends IndexedValueParser{
	
	public LineStyleListHandler(XmlHandler document){
		super(document);
	}
	
	@Override
	public void onCharacters(char ac[], int i, int j) {
		
	}

	@Override
	public void onElementStart(String s, String s1, String s2,
			Attributes attributes) {
		// Each ln is parsed by a LineStyleHandler and appended in document order. The schema expects
		// exactly three, but no count is enforced here.
		if(s1.equalsIgnoreCase("ln")){
			child = new LineStyleHandler(document);
			child.beginElement(s, s1, s2, attributes);
		}else{
			child = getHelper();
			child.beginElement(s, s1, s2, attributes);
		}
	}

	@Override
	public void onElementInit(String s, String s1, String s2,
			Attributes attributes) {
		result = new LineStyleList();
	}

	@Override
	public void onElementEnd(String s, String s1, String s2) {
		XmlNode xmlNode = child.getResult();
		if(xmlNode != null)
			result.addChild(xmlNode);
	}

}//end LineStyleListHandler class
