/*
 * Produces an empty Group node for a tile element. Its attributes, nested elements and text are
 * all ignored, so nothing from the source reaches the node.
 */
package com.quaviza.parser.fill;

import com.quaviza.h.shape2.Group;
import com.quaviza.model.XmlHandler;
import com.quaviza.parser.ElementHandler;

import org.xml.sax.Attributes;

public class TileParser extends ElementHandler {
   public TileParser(XmlHandler helper) {
      super(helper);
   }
   
   @Override
   public void onElementStart(String namespace, String localname, String qname, Attributes attr) {
   }
   
   @Override
   public void onElementInit(String namespace, String localname, String qname, Attributes attr) {
      // No attribute is read here, unlike the other fill parsers.
      result = new Group();
   }
   
   @Override
   public void onElementEnd(String namespace, String localname, String qname) {
   }

   @Override
   public void onCharacters(char ch[], int start, int length) {
   }
}
