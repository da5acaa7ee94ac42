/*
 * Builds a NumCache from a cached number list. Each pt is parsed by PointParser and appended in
 * document order, ptCount is copied as an attribute, and formatCode is parsed by FormatCodeParser
 * and stored under its name. Other children are handed to the helper, but their results are not
 * kept.
 */
package com.quaviza.parse.chart;

import com.quaviza.model.XmlHandler;
import com.quaviza.model.XmlNode;
import com.quaviza.ooxml.chart.NumCache;
import com.quaviza.parser.ElementHandler;

import org.xml.sax.Attributes;

public class NumCacheParser extends ElementHandler {
	
	public NumCacheParser(XmlHandler paramContent){
		super(paramContent);
	}
	
	  @Override
	  public void onElementStart(String paramString1, String paramString2, String paramString3, Attributes paramAttributes)
	  {
	    if (paramString2.equalsIgnoreCase("pt"))
	    {
	      this.child = new PointParser(this.document);
	      this.child.beginElement(paramString1, paramString2, paramString3, paramAttributes);
	      return;
	    }
	    if (paramString2.equalsIgnoreCase("ptCount"))
	    {
	      // ptCount is stored as text and is not compared with the points. A cache with ptCount
	      // val="3" and only two pt elements yields the attribute "3" and two children.
	      String str = paramAttributes.getValue("val");
	      if (str != null) {
	        this.result.setAttribute("ptCount", str);
	      }
	      return;
	    }
	    if (paramString2.equalsIgnoreCase("formatCode"))
	    {
	      this.child = new FormatCodeParser(this.document);
	      this.child.beginElement(paramString1, paramString2, paramString3, paramAttributes);
	      return;
	    }
	    this.child = getHelper();
	    this.child.beginElement(paramString1, paramString2, paramString3, paramAttributes);
	  }
	  
	  @Override
	  public void onElementInit(String paramString1, String paramString2, String paramString3, Attributes paramAttributes)
	  {
	    this.result = new NumCache();
	  }
	  
	  @Override
	  public void onElementEnd(String paramString1, String paramString2, String paramString3)
	  {
	    XmlNode localXmlNode = this.child.getResult();
	    if (localXmlNode != null)
	    {
	      // Points are appended with addChild, so each pt becomes its own child in order;
	      // formatCode is the only child stored by name.
	      if (paramString2.equalsIgnoreCase("pt")) {
	        this.result.addChild(localXmlNode);
	      } else if (paramString2.equalsIgnoreCase("formatCode")) {
	        this.result.putChild("formatCode", localXmlNode);
	      }
	    }
	  }

	  @Override
	  public void onCharacters (char[] ch, int start, int length){} 
}
