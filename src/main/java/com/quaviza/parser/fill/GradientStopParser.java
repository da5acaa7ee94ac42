/*
 * Builds a Position node for one gradient stop. onElementInit copies the pos attribute, and the
 * color inside the stop is parsed by one of six color parsers chosen by local name. The finished
 * color is stored under its element name, such as srgbClr, so a reader looks for whichever color
 * key is present.
 */
package com.quaviza.parser.fill;

import com.quaviza.h.shape2.Position;
import com.quaviza.model.XmlHandler;
import com.quaviza.model.XmlNode;
import com.quaviza.parser.ElementHandler;

import org.xml.sax.Attributes;

public class GradientStopParser extends ElementHandler {
   public GradientStopParser(XmlHandler helper) {
      super(helper);
   }
   
   @Override
   public void onElementStart(String namespace, String localname, String qname, Attributes attr) {
      // The same six-way dispatch appears in the color choice and color list parsers; a new color
      // kind must be added to each of them to be recognized.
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
         child = getHelper();
         child.beginElement(namespace, localname, qname, attr);
      }
   }
   
   @Override
   public void onElementInit(String namespace, String localname, String qname, Attributes attr) {
      result = new Position();
      
      // pos is kept as the raw attribute string; no number parsing or range check happens here.
      String pos = attr.getValue("pos");
      
      if(pos != null)
         result.putAttribute("pos", pos);
   }
   
   @Override
   public void onElementEnd(String namespace, String localname, String qname) {
      // A null result, for example from the helper on an unknown element, leaves the Position
      // without that child.
      XmlNode node = child.getResult();
      
      if(node != null)
         result.putChild(localname, node);
   }
}
