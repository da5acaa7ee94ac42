/*
 * Collects the two ends of a color pair into a plain XmlNode. clrFrom and clrTo each get their own
 * ColorChoiceParser, and onElementEnd stores the finished ColorNode under that element's local
 * name. Any other nested element goes to the helper from getHelper().
 */
package com.quaviza.parser.fill;

import com.quaviza.model.XmlHandler;
import com.quaviza.model.XmlNode;
import com.quaviza.parser.ElementHandler;

import org.xml.sax.Attributes;

public class ColorPairParser extends ElementHandler {
   public ColorPairParser(XmlHandler helper) {
      super(helper);
   }
   
   @Override
   public void onElementStart(String namespace, String localname, String qname, Attributes attr) {
      if(localname.equalsIgnoreCase("clrFrom")) {
         child = new ColorChoiceParser(document);
         
         child.beginElement(namespace, localname, qname, attr);
      } else if(localname.equalsIgnoreCase("clrTo")) {
         child = new ColorChoiceParser(document);
         
         child.beginElement(namespace, localname, qname, attr);
      } else {
         child = getHelper();
         child.beginElement(namespace, localname, qname, attr);
      }
   }
   
   @Override
   public void onElementInit(String namespace, String localname, String qname, Attributes attr) {
      // A plain XmlNode, not a typed subclass, holds the pair; the colors are found by the keys
      // clrFrom and clrTo.
      result = new XmlNode();
   }

   @Override
   public void onElementEnd(String namespace, String localname, String qname) {
      XmlNode node = child.getResult();
      
      if(node != null)
         result.putChild(localname, node);
   }
}
