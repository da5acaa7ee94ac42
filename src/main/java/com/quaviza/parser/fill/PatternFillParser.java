/*
 * Builds a PatternFill from a pattern fill element. The prst attribute is copied when present. The
 * foreground and background colors, fgClr and bgClr, are each parsed by their own
 * ColorChoiceParser. Each finished ColorNode is stored under its element name, so the two colors
 * are told apart only by key.
 */
package com.quaviza.parser.fill;

import com.quaviza.h.shape2.PatternFill;
import com.quaviza.model.XmlHandler;
import com.quaviza.model.XmlNode;
import com.quaviza.parser.ElementHandler;

import org.xml.sax.Attributes;

public class PatternFillParser extends ElementHandler {
   public PatternFillParser(XmlHandler helper) {
      super(helper);
   }
   
   @Override
   public void onElementStart(String namespace, String localname, String qname, Attributes attr) {
      // Both colors use the same parser type; only the stored key differs.
      if(localname.equalsIgnoreCase("fgClr")) {
         child = new ColorChoiceParser(document);
         
         child.beginElement(namespace, localname, qname, attr);
      } else if(localname.equalsIgnoreCase("bgClr")) {
         child = new ColorChoiceParser(document);
         
         child.beginElement(namespace, localname, qname, attr);
      } else {
         child = getHelper();
         child.beginElement(namespace, localname, qname, attr);
      }
   }
   
   @Override
   public void onElementInit(String namespace, String localname, String qname, Attributes attr) {
      result = new PatternFill();
      
      String prst = attr.getValue("prst");
      
      if(prst != null)
         result.putAttribute("prst", prst);
   }
   
   @Override
   public void onElementEnd(String namespace, String localname, String qname) {
      XmlNode node = child.getResult();
      
      if(node != null)
         result.putChild(localname, node);
   }

   /**
    * Text inside the element is dropped.
    */
   @Override
   public void onCharacters(char ch[], int start, int length) {
   }
}
