package com.quaviza.xml;

import android.text.TextUtils;

import com.quaviza.util.XmlWriter;

import java.io.IOException;
import java.io.OutputStream;

import org.xml.sax.Attributes;

/**
 * SAX Writer：接收 SAX 事件，經 {@link XmlWriter} 寫成 XML 文字。
 *
 * <p>XML 宣告頭由建構式寫出；"?xml" 與空名稱的元素事件略過。
 */
public class XmlSaxWriter {
   XmlWriter writer = null;
   String currentElement = "";

   public XmlSaxWriter(OutputStream os) {
      writer = new XmlWriter(os);

      // Written here once, which is why startDocument does nothing; writing it again would produce
      // a second declaration.
      writer.writeText("<?xml version=\"1.0\" encoding=\"UTF-8\" standalone=\"yes\"?>");
   }

   /** SAX 事件入口：文件開始（no-op，xml 宣告已由建構式寫入）。 */
   public void startDocument() {

   }

   /** SAX 事件入口：文件結束（no-op）。 */
   public void endDocument() {

   }

   /**
    * SAX 事件入口：開始元素。
    *
    * <p>如果 qName 是 "?xml" 或空字串，略過。
    */
   public void startElement(String uri, String localName, String qName, Attributes attributes) {
      // A "?xml" event is skipped so a parsed declaration is not echoed as an element after the
      // one already written.
      if (!"?xml".equals(qName) && !TextUtils.isEmpty(qName)) {
         writer.startTag(qName);
         writer.openStartTag();

         int count = attributes.getLength();
         for (int i = 0; i < count; i++) {
            attributes.getLocalName(i);

            // Attributes are written by qualified name so namespace prefixes are kept.
            writer.writeAttribute(attributes.getQName(i), attributes.getValue(i));
         }

         currentElement = qName;
         writer.endStartTag(false);
      }
   }

   /**
    * SAX 事件入口：結束元素。
    *
    * <p>同 {@link #startElement}，略過 "?xml" 與空字串。
    */
   public void endElement(String uri, String localName, String qName) {
      if (!"?xml".equals(qName) && !TextUtils.isEmpty(qName)) {
         writer.endTag(qName);
         // Reset on every end tag, not restored to the parent, so after nested elements close it
         // no longer names the open element.
         currentElement = "";
      }
   }

   /** SAX 事件入口：正文字元，交由 {@code writeEscapedRange} 寫出。 */
   public void characters(char[] ch, int start, int length) {
      writer.writeEscapedRange(ch, start, start + length);
   }

   /** 關閉底層 writer；writer 為 null 則略過。 */
   public void close() throws IOException {
      if (writer != null) {
         writer.close();
      }
   }
}
