/*
 * Copies the l, t, r and b edge attributes of a rectangle element onto an Insets node, each only
 * when present. Nested elements and text get ElementHandler's own handling, since none of those
 * methods are overridden here.
 */
package com.quaviza.parser.fill;

import com.quaviza.h.shape2.Insets;
import com.quaviza.model.XmlHandler;
import com.quaviza.parser.ElementHandler;

import org.xml.sax.Attributes;

public class RectParser extends ElementHandler {
   public RectParser(XmlHandler helper) {
      super(helper);
   }

   @Override
   public void onElementInit(String namespace, String localname, String qname, Attributes attr) {
      // Missing edges are left unset, not zeroed.
      result = new Insets();
      
      String l = attr.getValue("l");
      String t = attr.getValue("t");
      String r = attr.getValue("r");
      String b = attr.getValue("b");
      
      if(l != null)
         result.putAttribute("l", l);
      
      if(t != null)
         result.putAttribute("t", t);

      if(r != null)
         result.putAttribute("r", r);

      if(b != null)
         result.putAttribute("b", b);
   }
}
