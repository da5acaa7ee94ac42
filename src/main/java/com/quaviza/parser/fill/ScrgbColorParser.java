package com.quaviza.parser.fill;

import com.quaviza.drawing.theme.ScRgbColor;
import com.quaviza.model.XmlHandler;

import org.xml.sax.Attributes;

/**
 * Copies r, g and b as unparsed strings onto a ScRgbColor node; nested elements become numbered
 * children.
 */
public class ScrgbColorParser extends IndexedValueParser {
   public ScrgbColorParser(XmlHandler helper) {
      super(helper);
   }

   @Override
   public void onElementInit(String namespace, String localname, String qname, Attributes attr) {
      result = new ScRgbColor();
      
      String r = attr.getValue("r");
      String g = attr.getValue("g");
      String b = attr.getValue("b");
      
      if(r != null)
         result.putAttribute("r", r);
      
      if(g != null)
         result.putAttribute("g", g);
      
      if(b != null)
         result.putAttribute("b", b);
   }
}
