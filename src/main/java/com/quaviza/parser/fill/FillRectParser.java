/*
 * Builds a RectFill whose only recognized child is fillRect, parsed by RectParser into an Insets
 * node and stored under the key fillRect. It extends IndexedValueParser but replaces both
 * onElementStart and onElementEnd, so the inherited numbered-child behavior never runs here.
 */
package com.quaviza.parser.fill;

import com.quaviza.h.shape2.RectFill;
import com.quaviza.model.XmlHandler;
import com.quaviza.model.XmlNode;

import org.xml.sax.Attributes;

public class FillRectParser extends IndexedValueParser {
   public FillRectParser(XmlHandler helper) {
      super(helper);
   }
   
   @Override
   public void onElementStart(String namespace, String localname, String qname, Attributes attr) {
      if(localname.equalsIgnoreCase("fillRect")) {
         child = new RectParser(document);
         
         child.beginElement(namespace, localname, qname, attr);
      } else {
         // Other elements go to the helper and are kept by name only when it returns a node.
         child = getHelper();
         child.beginElement(namespace, localname, qname, attr);
      }
   }

   @Override
   public void onElementInit(String namespace, String localname, String qname, Attributes attr) {
      result = new RectFill();
   }
   
   @Override
   public void onElementEnd(String namespace, String localname, String qname) {
      XmlNode node = child.getResult();
      
      if(node != null)
         result.putChild(localname, node);
   }

   /**
    * Character data inside the element is dropped.
    */
   @Override
   public void onCharacters(char ch[], int start, int length) {
   }
}
