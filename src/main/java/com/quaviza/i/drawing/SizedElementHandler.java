package com.quaviza.i.drawing;

import com.quaviza.h.shape.RunProperties;
import com.quaviza.model.XmlHandler;
import com.quaviza.model.XmlNode;
import com.quaviza.parser.ElementHandler;

import org.xml.sax.Attributes;

/**
 * <p>Parses an element into {@link RunProperties}, keeping its <strong>sz</strong> attribute.</p>
 * <p>Child elements are parsed by the generic helper and stored under their tag.</p>
 */
public class SizedElementHandler extends ElementHandler
{
	public SizedElementHandler(XmlHandler handler) {
		super(handler);
	}

	/**
	 * Every child goes to the generic helper; no child tag gets a dedicated parser here.
	 */
	@Override
	public void onElementStart(String uri, String tag, String originalTag, Attributes attributes) {	    
		this.child = this.getHelper();		
		this.child.beginElement(uri, tag, originalTag, attributes);
	}

	@Override
	public void onElementInit(String uri, String tag, String originalTag, Attributes attributes){ 
		// A fresh RunProperties is made per element, and only sz is copied onto it. All other
		// attributes are dropped.
		this.result = new RunProperties();	
		
		String value = attributes.getValue("sz");
		if(value != null){
			this.result.putAttribute("sz", value);	
		}
	}
	
	@Override
	public void onElementEnd(String uri, String tag, String originalTag) {
		// The result is keyed by the tag passed in here. A null helper result adds nothing.
		XmlNode ret = this.child.getResult();
		if (ret != null){
			this.result.putChild(tag, ret);
		}
	}
 
}
