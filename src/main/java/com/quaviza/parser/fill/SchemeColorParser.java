package com.quaviza.parser.fill;

import com.quaviza.drawing.theme.SchemeColor;
import com.quaviza.model.XmlHandler;

import org.xml.sax.Attributes;

/**
 * Stores val on a SchemeColor node; nested elements become numbered children via
 * IndexedValueParser.
 */
public class SchemeColorParser extends IndexedValueParser {
   public SchemeColorParser(XmlHandler helper) {
      super(helper);
   }

   @Override
   public void onElementInit(String namespace, String localname, String qname, Attributes attr) {
      result = new SchemeColor();
      
      String val = attr.getValue("val");
      
      if(val != null)
         result.putAttribute("val", val);
   }
}
