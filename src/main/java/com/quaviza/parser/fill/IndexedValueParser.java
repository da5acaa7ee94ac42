/*
 * Turns each nested element into an XmlNode that holds the element name and its val attribute.
 * These nodes are keyed by position as 0, 1 and so on; a missing val leaves value null. Subclasses
 * must set result in onElementInit first.
 */
package com.quaviza.parser.fill;

import com.quaviza.model.XmlHandler;
import com.quaviza.model.XmlNode;
import com.quaviza.parser.ElementHandler;

import org.xml.sax.Attributes;

public class IndexedValueParser extends ElementHandler {
   private int index = 0;
   
   public IndexedValueParser(XmlHandler helper) {
      super(helper);
   }
   
   @Override
   public void onElementStart(String namespace, String localname, String qname, Attributes attr) {
      XmlNode node = new XmlNode();
      node.value = attr.getValue("val");
      node.name = localname;
      
      result.putChild(String.valueOf(index), node);
      index++;
   }
   
   @Override
   public void onElementEnd(String namespace, String localname, String qname) {
   }
}
