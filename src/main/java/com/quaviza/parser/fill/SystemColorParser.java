package com.quaviza.parser.fill;

import com.quaviza.drawing.theme.SystemColor;
import com.quaviza.model.XmlHandler;

import org.xml.sax.Attributes;

/**
 * Copies val and lastClr onto a SystemColor node, each only when present. Nested elements become
 * numbered children.
 */
public class SystemColorParser extends IndexedValueParser {
   public SystemColorParser(XmlHandler helper) {
      super(helper);
   }

   @Override
   public void onElementInit(String namespace, String localname, String qname, Attributes attr) {
      result = new SystemColor();
      
      String val = attr.getValue("val");
      String lastClr = attr.getValue("lastClr");
      
      if(val != null)
         result.putAttribute("val", val);
      
      if(lastClr != null)
         result.putAttribute("lastClr", lastClr);
   }
}
