/*
 * Records hue, sat and lum of an HSL color element on an HslColor node, each only when present.
 * Nested elements become numbered children through the inherited onElementStart.
 */
package com.quaviza.parser.fill;

import com.quaviza.drawing.theme.HslColor;
import com.quaviza.model.XmlHandler;

import org.xml.sax.Attributes;

public class HslColorParser extends IndexedValueParser {
   public HslColorParser(XmlHandler helper) {
      super(helper);
   }

   @Override
   public void onElementInit(String namespace, String localname, String qname, Attributes attr) {
      // The node must exist before any nested element starts, because the inherited onElementStart
      // writes into result.
      result = new HslColor();
      
      String hue = attr.getValue("hue");
      String sat = attr.getValue("sat");
      String lum = attr.getValue("lum");
      
      if(hue != null)
         result.putAttribute("hue", hue);
      
      if(sat != null)
         result.putAttribute("sat", sat);
      
      if(lum != null)
         result.putAttribute("lum", lum);
   }
}
