/*
 * Builds a GradientFill from a gradient element. onElementInit copies flip and rotWithShape when
 * present. onElementStart routes each nested element to a parser by local name: gsLst to the stop
 * list parser, lin to LinearGradientParser, path to PathGradientParser and tileRect to RectParser.
 * When a nested element ends, its result is stored under that element's name.
 */
package com.quaviza.parser.fill;

import com.quaviza.h.shape2.GradientFill;
import com.quaviza.model.XmlHandler;
import com.quaviza.model.XmlNode;
import com.quaviza.parser.ElementHandler;

import org.xml.sax.Attributes;

public class GradientParser extends ElementHandler {
   public GradientParser(XmlHandler helper) {
      super(helper);
   }
   
   @Override
   public void onElementStart(String namespace, String localname, String qname, Attributes attr) {
      if(localname.equalsIgnoreCase("gsLst")) {
         child = new GradientStopListParser(document);
         
         child.beginElement(namespace, localname, qname, attr);
      } else if(localname.equalsIgnoreCase("lin")) {
         child = new LinearGradientParser(document);
         
         child.beginElement(namespace, localname, qname, attr);
      } else if(localname.equalsIgnoreCase("path")) {
         child = new PathGradientParser(document);
         
         child.beginElement(namespace, localname, qname, attr);
      } else if(localname.equalsIgnoreCase("tileRect")) {
         child = new RectParser(document);
         
         child.beginElement(namespace, localname, qname, attr);
      } else {
         child = getHelper();
         child.beginElement(namespace, localname, qname, attr);
      }
   }
   
   @Override
   public void onElementInit(String namespace, String localname, String qname, Attributes attr) {
      result = new GradientFill();
      
      // Attributes.getValue returns null for an absent attribute, and such values are not copied,
      // so the node records only attributes present in the source.
      String flip = attr.getValue("flip");
      String rotWithShape = attr.getValue("rotWithShape");
      
      if(flip != null)
         result.putAttribute("flip", flip);
      
      if(rotWithShape != null)
         result.putAttribute("rotWithShape", rotWithShape);
   }

   @Override
   public void onElementEnd(String namespace, String localname, String qname) {
      XmlNode node = child.getResult();
      
      // A lin child and a path child land under their own keys, lin or path, which is how a
      // consumer tells a linear gradient from a path gradient.
      if(node != null)
         result.putChild(localname, node);
   }
}
