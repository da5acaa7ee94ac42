package com.quaviza.parser.fill;

import com.quaviza.drawing.theme.SrgbColor;
import com.quaviza.model.XmlHandler;

import org.xml.sax.Attributes;

/**
 * Stores val on a SrgbColor node; an absent val leaves it unset. Nested elements become numbered
 * children.
 */
public class SrgbColorParser extends IndexedValueParser {
   public SrgbColorParser(XmlHandler helper) {
      super(helper);
   }

   @Override
   public void onElementInit(String namespace, String localname, String qname, Attributes attr) {
      result = new SrgbColor();
      
      String val = attr.getValue("val");
      
      if(val != null)
         result.putAttribute("val", val);
   }
}
