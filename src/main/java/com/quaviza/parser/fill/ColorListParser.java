/*
 * Builds a ColorListNode from a run of nested color elements, using the same six-way dispatch by
 * local name as the single-color parser. Each finished color is stored when its element ends,
 * under a key that depends on the mode fixed at construction. In by-name mode the key is the
 * element name; in numbered mode it is a running position. Unknown elements go to the helper from
 * getHelper() and are stored only if it returns a node.
 */
package com.quaviza.parser.fill;

import com.quaviza.h.shape2.ColorListNode;
import com.quaviza.model.XmlHandler;
import com.quaviza.model.XmlNode;
import com.quaviza.parser.ElementHandler;

import org.xml.sax.Attributes;

public class ColorListParser extends ElementHandler {
   // when set, children are keyed by their position instead of their element name
   private boolean numbered = false;
   /**
    * Next position key for numbered mode. It advances only after a non-null child result, so
    * skipped children leave no gaps: srgbClr, then an unknown element yielding null, then
    * schemeClr get keys 0 and 1.
    */
   private int index = 0;
   
   public ColorListParser(XmlHandler helper) {
      super(helper);
      
      this.numbered = false;
   }
   
   /**
    * With numbered false this behaves the same as the one-argument constructor.
    */
   public ColorListParser(XmlHandler helper, boolean numbered) {
      super(helper);
      
      this.numbered = numbered;
   }
   
   @Override
   public void onElementStart(String namespace, String localname, String qname, Attributes attr) {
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
      result = new ColorListNode();
   }

   @Override
   public void onElementEnd(String namespace, String localname, String qname) {
      XmlNode node = child.getResult();
      
      if(node != null) {
         // Numbered keys keep several colors of the same kind apart. In by-name mode, two srgbClr
         // children would both use the key srgbClr.
         if(numbered) {
            result.putChild(String.valueOf(index), node);
            
            index++;
         } else {
            result.putChild(localname, node);
         }
      }
   }
}
