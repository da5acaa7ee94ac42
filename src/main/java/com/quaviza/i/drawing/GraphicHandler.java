package com.quaviza.i.drawing;

import com.quaviza.h.shape.Graphic;
import com.quaviza.model.XmlHandler;
import com.quaviza.model.XmlNode;
import com.quaviza.parser.ElementHandler;

import org.xml.sax.Attributes;

/**
 * <p>Parses graphic; its result is replaced by the parsed graphicData.</p>
 */
  
public class GraphicHandler extends ElementHandler
{
	public GraphicHandler(XmlHandler handler) {
		super(handler);
	}

	@Override
	public void onElementStart(String uri, String tag, String originalTag, Attributes attributes){
		// only graphicData is parsed

		if(tag.equalsIgnoreCase("graphicData")){
			
			this.child = new GraphicDataHandler( document );
			this.child.beginElement(uri, tag, originalTag, attributes);
		}
		
	}
	
	/**
	 * This empty Graphic is only a fallback. It stays the result when no graphicData yields a
	 * node.
	 */
	@Override
	public void onElementInit(String uri, String tag, String originalTag, Attributes attributes){		
	 
		this.result = new Graphic();		
	}

	@Override
	public void onElementEnd(String uri, String tag, String originalTag){
		// The result is replaced, not appended, so a later graphicData replaces an earlier one.
		XmlNode ret = this.child.getResult();
		if (ret != null){
			
			//the parsed graphicData becomes the result
			this.result = ret;
		}
	}
	
	@Override
	public void onCharacters(char[] ch, int start, int length){
	   	//character data is ignored
	}

  
}
