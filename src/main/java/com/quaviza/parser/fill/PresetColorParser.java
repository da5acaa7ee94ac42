/*
 * Handles a preset color element. The val attribute stays a raw name string; no lookup against a
 * color table happens here.
 */
package com.quaviza.parser.fill;

import com.quaviza.drawing.theme.PresetColor;
import com.quaviza.model.XmlHandler;

import org.xml.sax.Attributes;

/**
 * Stores val on a PresetColor node; nested elements become numbered children.
 */
public class PresetColorParser extends IndexedValueParser {
   public PresetColorParser(XmlHandler helper) {
      super(helper);
   }

   @Override
   public void onElementInit(String namespace, String localname, String qname, Attributes attr) {
      result = new PresetColor();
      
      String val = attr.getValue("val");
      
      // An absent val leaves the node without that attribute.
      if(val != null)
         result.putAttribute("val", val);
   }
}
