/*
 * Produces an EmptyFillNode for an element whose content is ignored: nested element starts and
 * ends, and character data, are all dropped, so the node carries no children.
 */
package com.quaviza.parser.fill;

import com.quaviza.h.shape2.EmptyFillNode;
import com.quaviza.model.XmlHandler;
import com.quaviza.parser.ElementHandler;

import org.xml.sax.Attributes;

public class EmptyBlockParser extends ElementHandler {
   public EmptyBlockParser(XmlHandler helper) {
      super(helper);
   }

   @Override
   public void onElementStart(String namespace, String localname, String qname, Attributes attr) {
   }

   @Override
   public void onElementInit(String namespace, String localname, String qname, Attributes attr) {
      // The element's own attributes are not read either, so the node stays bare.
      result = new EmptyFillNode();
   }

   @Override
   public void onElementEnd(String namespace, String localname, String qname) {
   }

   @Override
   public void onCharacters(char ch[], int start, int length) {
   }
}
