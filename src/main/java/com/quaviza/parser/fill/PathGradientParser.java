/*
 * Builds a Path2 node for a path gradient. onElementInit copies the path attribute, and a nested
 * fillToRect is parsed by RectParser into an Insets node stored under the key fillToRect. Other
 * nested elements go to the helper and are stored by name only when it returns a node; text is
 * dropped.
 */
package com.quaviza.parser.fill;

import com.quaviza.h.geometry.Path2;
import com.quaviza.model.XmlHandler;
import com.quaviza.model.XmlNode;
import com.quaviza.parser.ElementHandler;

import org.xml.sax.Attributes;

public class PathGradientParser extends ElementHandler {
   public PathGradientParser(XmlHandler helper) {
      super(helper);
   }
   
   @Override
   public void onElementStart(String namespace, String localname, String qname, Attributes attr) {
      if(localname.equalsIgnoreCase("fillToRect")) {
         child = new RectParser(document);
         
         child.beginElement(namespace, localname, qname, attr);
      } else {
         child = getHelper();
         child.beginElement(namespace, localname, qname, attr);
      }
   }
   
   @Override
   public void onElementInit(String namespace, String localname, String qname, Attributes attr) {
      result = new Path2();
      
      // An absent path leaves the node without that attribute.
      String path = attr.getValue("path");
      
      if(path != null)
         result.putAttribute("path", path);
   }
   
   @Override
   public void onElementEnd(String namespace, String localname, String qname) {
      XmlNode node = child.getResult();
      
      if(node != null)
         result.putChild(localname, node);
   }

   @Override
   public void onCharacters(char ch[], int start, int length) {
   }
}
