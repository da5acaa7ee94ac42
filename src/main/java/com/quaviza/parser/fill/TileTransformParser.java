/*
 * Copies the attributes tx, ty, sx, sy, flip and algn onto a TextTransform node, each only when
 * present. Nested elements become numbered children through the inherited
 * IndexedValueParser.onElementStart.
 */
package com.quaviza.parser.fill;

import com.quaviza.h.shape2.TextTransform;
import com.quaviza.model.XmlHandler;

import org.xml.sax.Attributes;

public class TileTransformParser extends IndexedValueParser {
   public TileTransformParser(XmlHandler helper) {
      super(helper);
   }

   @Override
   public void onElementInit(String namespace, String localname, String qname, Attributes attr) {
      // All six values are kept as raw strings; nothing is parsed or range-checked here, and each
      // absent attribute is simply left off the node.
      result = new TextTransform();
      
      String tx = attr.getValue("tx");
      String ty = attr.getValue("ty");
      String sx = attr.getValue("sx");
      String sy = attr.getValue("sy");
      String flip = attr.getValue("flip");
      String algn = attr.getValue("algn");
      
      if(tx != null)
         result.putAttribute("tx", tx);
      
      if(ty != null)
         result.putAttribute("ty", ty);

      if(sx != null)
         result.putAttribute("sx", sx);

      if(sy != null)
         result.putAttribute("sy", sy);

      if(flip != null)
         result.putAttribute("flip", flip);

      if(algn != null)
         result.putAttribute("algn", algn);
   }
}
