/*
 * Reads a linear gradient element into an Angle node, copying ang and scaled as unparsed strings
 * when present. Nested elements, their ends and text are all ignored, so only the element's own
 * attributes survive.
 */
package com.quaviza.parser.fill;

import com.quaviza.h.shape2.Angle;
import com.quaviza.model.XmlHandler;
import com.quaviza.parser.ElementHandler;

import org.xml.sax.Attributes;

public class LinearGradientParser extends ElementHandler {
   public LinearGradientParser(XmlHandler helper) {
      super(helper);
   }
   
   @Override
   public void onElementStart(String namespace, String localname, String qname, Attributes attr) {
   }
   
   @Override
   public void onElementInit(String namespace, String localname, String qname, Attributes attr) {
      // Without ang the node has no angle attribute; no default is filled in here.
      result = new Angle();
      
      String ang = attr.getValue("ang");
      String scaled = attr.getValue("scaled");
      
      if(ang != null)
         result.putAttribute("ang", ang);
      
      if(scaled != null)
         result.putAttribute("scaled", scaled);
   }
   
   @Override
   public void onElementEnd(String namespace, String localname, String qname) {
   }

   @Override
   public void onCharacters(char ch[], int start, int length) {
   }
}
