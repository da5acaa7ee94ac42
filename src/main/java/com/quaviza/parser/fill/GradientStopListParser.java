/*
 * Builds a GradientStopListNode from the stops of a gradient. Every gs element is parsed by a
 * fresh GradientStopParser. Each non-null result is appended with addChild rather than stored
 * under a name key, which would be gs for every stop.
 */
package com.quaviza.parser.fill;

import com.quaviza.h.shape2.GradientStopListNode;
import com.quaviza.model.XmlHandler;
import com.quaviza.model.XmlNode;
import com.quaviza.parser.ElementHandler;

import org.xml.sax.Attributes;

public class GradientStopListParser extends ElementHandler {
   public GradientStopListParser(XmlHandler helper) {
      super(helper);
   }
   
   @Override
   public void onElementStart(String namespace, String localname, String qname, Attributes attr) {
      if(localname.equalsIgnoreCase("gs")) {
         child = new GradientStopParser(document);
         
         child.beginElement(namespace, localname, qname, attr);
      } else {
         // Other elements go to the helper; if it yields a node, that node is appended among the
         // stops as well.
         child = getHelper();
         child.beginElement(namespace, localname, qname, attr);
      }
   }
   
   @Override
   public void onElementInit(String namespace, String localname, String qname, Attributes attr) {
      result = new GradientStopListNode();
   }
   
   @Override
   public void onElementEnd(String namespace, String localname, String qname) {
      XmlNode node = child.getResult();
      
      if(node != null)
         result.addChild(node);
   }

   /**
    * Text inside the list is dropped.
    */
   @Override
   public void onCharacters(char ch[], int start, int length) {
   }
}
