/*
 * Builds a ColorNode for an element that wraps a single color choice. onElementInit creates the
 * node when the element itself opens. onElementStart then picks a parser for each nested element
 * by its local name, compared without regard to case. onElementEnd stores that parser's result
 * under the local name it receives.
 */
package com.quaviza.parser.fill;

import com.quaviza.drawing.theme.ColorNode;
import com.quaviza.model.XmlHandler;
import com.quaviza.model.XmlNode;
import com.quaviza.parser.ElementHandler;

import org.xml.sax.Attributes;

public class ColorChoiceParser extends ElementHandler {
   public ColorChoiceParser(XmlHandler helper) {
      super(helper);
   }
   
   @Override
   public void onElementStart(String namespace, String localname, String qname, Attributes attr) {
      // Each of the six color kinds gets a fresh parser sharing the same document handler, so
      // per-parser state such as the numbered-child counter starts at zero for every nested color.
      if(localname.equalsIgnoreCase("scrgbClr")) {
         child = new ScrgbColorParser(document);
         
         child.beginElement(namespace, localname, qname, attr);
      } else if(localname.equalsIgnoreCase("srgbClr")) {
         child = new SrgbColorParser(document);
         
         child.beginElement(namespace, localname, qname, attr);
      } else if(localname.equalsIgnoreCase("hslClr")) {
         child = new HslColorParser(document);

         child.beginElement(namespace, localname, qname, attr);
      } else if(localname.equalsIgnoreCase("sysClr")) {
         child = new SystemColorParser(document);
         
         child.beginElement(namespace, localname, qname, attr);
      } else if(localname.equalsIgnoreCase("schemeClr")) {
         child = new SchemeColorParser(document);
         
         child.beginElement(namespace, localname, qname, attr);
      } else if(localname.equalsIgnoreCase("prstClr")) {
         child = new PresetColorParser(document);
         
         child.beginElement(namespace, localname, qname, attr);
      } else {
         // Elements with any other name go to the helper from getHelper(); what it yields is kept
         // only when non-null.
         child = getHelper();
         child.beginElement(namespace, localname, qname, attr);
      }
   }
   
   @Override
   public void onElementInit(String namespace, String localname, String qname, Attributes attr) {
      result = new ColorNode();
   }

   @Override
   public void onElementEnd(String namespace, String localname, String qname) {
      // child is the parser chosen in the latest onElementStart; a null result adds nothing to the
      // ColorNode.
      XmlNode node = child.getResult();
      
      if(node != null)
         result.putChild(localname, node);
   }
}
