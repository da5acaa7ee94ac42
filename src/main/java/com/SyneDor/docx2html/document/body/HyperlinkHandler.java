/*
 * Parses a hyperlink element into a ParagraphMarkNode. It first copies the hyperlink's target
 * frame, tooltip, document location, history, anchor and id attributes where present. Runs are
 * parsed by RunHandler, nested hyperlinks recurse into another HyperlinkHandler, and other
 * children go to the generic helper. When a child ends, only results of leaf or reference type are
 * appended in order. All other results are dropped, so elements such as properties leave no trace
 * in the hyperlink node.
 */
package com.SyneDor.docx2html.document.body;

import com.quaviza.shape.convert.WmlConstants;
import com.quaviza.wml.paragraph.ParagraphMarkNode;
import com.quaviza.model.XmlHandler;
import com.quaviza.model.XmlNode;
import com.quaviza.parser.ElementHandler;

import org.xml.sax.Attributes;

public class HyperlinkHandler
        extends ElementHandler {

    public HyperlinkHandler(XmlHandler document) {
        super(document);
    }

    @Override
    public void onElementStart(String uri, String localName, String name2, Attributes atts) {

        if (localName.equalsIgnoreCase("r")) {
            this.child = new RunHandler(this.document);
            this.child.beginElement(uri, localName, name2, atts);
        } else if (localName.equalsIgnoreCase("hyperlink")) {
            this.child = new HyperlinkHandler(this.document);
            this.child.beginElement(uri, localName, name2, atts);
        } else {
            this.child = getHelper();
            this.child.beginElement(uri, localName, name2, atts);
        }
    }

    @Override
    public void onElementInit(String uri, String localName, String name, Attributes atts) {

        this.result = new ParagraphMarkNode();
        // Most attributes are read from the same namespace, while id is read from a different
        // namespace index; a lookup in the wrong namespace returns null and the attribute is
        // skipped.
        String tgtFrame = atts.getValue(WmlConstants.getNamespaceUri(0), WmlConstants.tgtFrame);
        String tooltip = atts.getValue(WmlConstants.getNamespaceUri(0), WmlConstants.tooltip);
        String location = atts.getValue(WmlConstants.getNamespaceUri(0), WmlConstants.docLocation);
        String history = atts.getValue(WmlConstants.getNamespaceUri(0), WmlConstants.history);
        String anchor = atts.getValue(WmlConstants.getNamespaceUri(0), "anchor");
        String id = atts.getValue(WmlConstants.getNamespaceUri(2), "id");

        // Each attribute is set only when present, so absent attributes leave no empty entries on
        // the node.
        if (tgtFrame != null) {
            this.result.setAttribute(WmlConstants.tgtFrame, tgtFrame);
        }
        if (tooltip != null) {
            this.result.setAttribute(WmlConstants.tooltip, tooltip);
        }
        if (location != null) {
            this.result.setAttribute(WmlConstants.docLocation, location);
        }
        if (history != null) {
            this.result.setAttribute(WmlConstants.history, history);
        }
        if (anchor != null) {
            this.result.setAttribute("anchor", anchor);
        }
        if (id != null) {
            this.result.setAttribute("id", id);
        }

    }

    @Override
    public void onElementEnd(String uri, String localName, String name) {
        XmlNode node = this.child.getResult();
        if (node != null) {
            // Leaf and reference results are both appended in document order; a result of any
            // other type is discarded rather than stored by name.
            if (node.type == WmlConstants.nodeTypeLeaf.intValue()) {
                this.result.appendChild(node);
            } else if (node.type == WmlConstants.nodeTypeRef.intValue()) {
                this.result.appendChild(node);
            }
        }
    }

    @Override
    public void onCharacters(char[] chars, int start, int len) {
    }
}
