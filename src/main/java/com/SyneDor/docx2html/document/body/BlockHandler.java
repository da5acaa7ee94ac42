/*
 * Parses a block container into a SectionProperties node. Each nested element goes to a handler
 * chosen by its local name, and that handler's result is collected when the element ends.
 * Paragraphs and tables use handlers created once and reused, sectPr uses SectionPropsHandler, and
 * sdt or sdtContent use a nested BlockHandler whose blocks are spliced into this result. In
 * section mode only the first sectPr result is kept. In non-streaming mode the accumulated result
 * is passed to the document's handleElement in batches.
 */
package com.SyneDor.docx2html.document.body;

import com.SyneDor.docx2html.document.table.TableHandler;
import com.SyneDor.docx2html.model.section.SectionProperties;
import com.quaviza.wml.table.TableNode;
import com.quaviza.model.XmlHandler;
import com.quaviza.model.XmlNode;
import com.quaviza.parser.ElementHandler;
import com.quaviza.parser.NamedElementHandler;

import org.xml.sax.Attributes;

public class BlockHandler extends ElementHandler {
    private ParagraphContentHandler paragraphHandler = null;
    private TableHandler tableHandler = null;
    /**
     * Counts collected blocks since the last hand-off to the document; it is reset in
     * onElementInit and after each hand-off.
     */
    private int elementCount = 0;
    /**
     * When true, the handler looks only for section properties, and paragraphs and tables are not
     * parsed.
     */
    private boolean sectionMode = false;
    /**
     * When false (and not in section mode), collected blocks are periodically handed to the
     * document through handleElement.
     */
    private boolean streaming = true;
    /**
     * Set once the first sectPr result has been stored in section mode; after that, nested
     * elements get no handler.
     */
    private boolean sectPrSeen = false;
    /**
     * Holds the most recent table node appended, so the same table object is not appended twice in
     * a row.
     */
    private XmlNode lastRun = null;

    public BlockHandler(XmlHandler document, boolean sectionMode, boolean streaming) {
        super(document);
        this.sectionMode = sectionMode;
        this.streaming = streaming;
    }

    /**
     * Created on first use and then reused for every p element of this block, so each paragraph
     * shares one handler instance.
     */
    private ParagraphContentHandler getParagraphHandler() {
        if (this.paragraphHandler == null) {
            this.paragraphHandler = new ParagraphContentHandler(this.document);
        }
        return this.paragraphHandler;
    }

    /**
     * Created on first use and reused for every tbl; it receives the result object that is current
     * when it is first created.
     */
    private TableHandler getTableHandler() {
        if (this.tableHandler == null) {
            this.tableHandler = new TableHandler(this.document, this.result);
        }
        return this.tableHandler;
    }

    @Override
    public void onElementStart(String uri, String localName, String name2, Attributes atts) {
        // Gives the document a chance to act before each nested element is handled.
        if (this.document != null) {
            this.document.beforeElement();
        }
        // In section mode, only the first sectPr is captured: a direct sectPr gets a
        // SectionPropsHandler, and any other element is wrapped in a NamedElementHandler keyed on
        // sectPr.
        if (this.sectionMode) {
            if (!this.sectPrSeen) {
                if (localName.equalsIgnoreCase("sectPr")) {
                    this.child = new SectionPropsHandler(this.document);
                    this.child.beginElement(uri, localName, name2, atts);
                } else {
                    this.child = new NamedElementHandler(this.document, "sectPr", new SectionPropsHandler(this.document));
                    this.child.beginElement(uri, localName, name2, atts);
                }
            } else {
                // Once a sectPr has been stored, no further child handler is set.
                this.child = null;
            }
        } else if (localName.equalsIgnoreCase("p")) {
            this.child = getParagraphHandler();
            this.child.beginElement(uri, localName, name2, atts);
        } else if (localName.equalsIgnoreCase("tbl")) {
            this.child = getTableHandler();
            this.child.beginElement(uri, localName, name2, atts);
        } else if (localName.equalsIgnoreCase("sectPr")) {
            this.child = new SectionPropsHandler(this.document);
            this.child.beginElement(uri, localName, name2, atts);
        } else if (localName.equalsIgnoreCase("sdt") || localName.equalsIgnoreCase("sdtContent")) {
            // Nested sdt and sdtContent are parsed as streaming, non-section blocks, so they never
            // trigger a hand-off themselves; their blocks are merged in onElementEnd.
            this.child = new BlockHandler(this.document, false, true);
            this.child.beginElement(uri, localName, name2, atts);
        } else {
            this.child = getHelper();
            this.child.beginElement(uri, localName, name2, atts);
        }
    }

    @Override
    public void onElementInit(String uri, String localName, String name, Attributes atts) {
        // A fresh SectionProperties node collects the blocks, and the batch counter starts from
        // zero for each new element.
        this.result = new SectionProperties();
        this.elementCount = 0;
    }

    @Override
    public void onElementEnd(String uri, String localName, String name) {
        XmlNode node = this.child.getResult();
        if (node != null) {
            if (this.sectionMode) {
                // Only a result named sectPr counts, and only the first one; later sectPr results
                // in section mode are ignored.
                if (!this.sectPrSeen && node.name != null && node.name.equalsIgnoreCase("sectPr")) {
                    this.sectPrSeen = true;
                    this.result.setChild("sectPr", node);
                }
            } else {
                if (localName.equalsIgnoreCase("sectPr")) {
                    this.result.setChild("sectPr", node);
                } else if (localName.equalsIgnoreCase("sdt")) {
                    // For sdt, the children of the nested result's sdtContent child are added
                    // directly to this result, flattening the wrapper; an absent sdtContent or
                    // empty child list adds nothing.
                    XmlNode sdtContent = node.getChild("sdtContent");
                    if (!(sdtContent == null || sdtContent.childList == null)) {
                        this.result.addChildren(sdtContent.childList);
                    }
                } else if (localName.equalsIgnoreCase("sdtContent")) {
                    this.result.setChild("sdtContent", node);
                } else {
                    // Skips appending when the node is the very object last appended as a table;
                    // only TableNode results update lastRun.
                    if (this.lastRun != node) {
                        this.result.appendChild(node);
                    }
                    if (node instanceof TableNode) {
                        this.lastRun = node;
                    }
                }
                // When not streaming, hand the collected blocks to the root after 30 elements or right after a table.
                if (!this.streaming && !this.sectionMode) {
                    // A table forces the counter past the limit, so a table always triggers an
                    // immediate hand-off; otherwise the counter reaches 31 on the 31st non-null
                    // block and then resets to 0.
                    if (localName.equalsIgnoreCase("tbl")) {
                        this.elementCount = 31;
                    } else {
                        this.elementCount++;
                    }

                    if (this.elementCount > 30) {
                        this.elementCount = 0;
                        // The same result object is passed each time.
                        this.document.handleElement((SectionProperties) this.result);
                    }
                }
            }
        }
    }

    @Override
    public void onCharacters(char[] chars, int start, int len) {
    }
}
