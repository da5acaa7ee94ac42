/*
 * Copies contrast and bright from the element onto an EffectStyle node, each only when present.
 * Nested element starts are ignored, while element ends and text fall back to ElementHandler.
 */
package com.quaviza.parser.fill;

import com.quaviza.drawing.theme.EffectStyle;
import com.quaviza.model.XmlHandler;
import com.quaviza.parser.ElementHandler;

import org.xml.sax.Attributes;

public class LuminanceParser extends ElementHandler {
   public LuminanceParser(XmlHandler helper) {
      super(helper);
   }
   
   @Override
   public void onElementStart(String namespace, String localname, String qname, Attributes attr) {
   }
   
   @Override
   public void onElementInit(String namespace, String localname, String qname, Attributes attr) {
      // Both values stay the raw strings from the source.
      result = new EffectStyle();
      
      String contrast = attr.getValue("contrast");
      String bright = attr.getValue("bright");
      
      if(contrast != null)
         result.putAttribute("contrast", contrast);
      
      if(bright != null)
         result.putAttribute("bright", bright);
   }
}
