package com.quaviza.parser;

import com.quaviza.model.XmlHandler;
import com.quaviza.model.XmlNode;

import org.xml.sax.Attributes;

/**
 * Base class for XML element handlers.
 *
 * This class manages XML parsing through three phases:
 * 1. beginElement: called at opening tag, resets state and initializes the node
 * 2. finishElement: called at closing tags, returns whether this element has closed
 * 3. Inheritance hooks: onElementStart, onElementInit, onElementEnd, onCharacters
 *
 * Child delegation: while a child handler is active, events are passed on to it.
 */
public class ElementHandler {
    /**
     * The node being built for this element
     */
    protected XmlNode result = null;

    /**
     * Document being parsed
     */
    protected XmlHandler document = null;

    /**
     * Open element depth; reaches 0 when this element closes
     */
    public int depth;

    /**
     * Reference to the active child handler during element tree traversal
     */
    protected ElementHandler child = null;

    /**
     * Lazily created helper handler
     */
    private ElementHandler helper = null;

    /**
     * Constructor: Create a handler with reference to the document being parsed
     *
     * @param doc XmlHandler (document) being parsed
     */
    public ElementHandler(XmlHandler doc) {
        document = doc;
    }

    /**
     * Create or return a helper handler sharing this handler's document
     *
     * @return A lazy-initialized ElementHandler
     */
    public ElementHandler getHelper() {
        // A single helper is created on the first call and reused afterwards.
        if (helper == null) {
            helper = new ElementHandler(document);
        }
        return helper;
    }

    /**
     * Return the completed node for this element
     *
     * @return The constructed XmlNode
     */
    public XmlNode getResult() {
        return result;
    }

    /**
     * Handle a child element's opening tag (optional hook)
     * Called when a child element appears within this element
     * Base implementation does nothing; subclasses can override
     *
     * @param ns        Namespace
     * @param localName Local element name
     * @param qName     Qualified name
     * @param attrs     Attributes
     */
    public void onElementStart(String ns, String localName, String qName, Attributes attrs) {
    }

    /**
     * Initialize this element's node and parse its attributes (called at opening tag)
     * Subclasses override this to create this element's node
     *
     * @param ns        Namespace
     * @param localName Local element name
     * @param qName     Qualified name
     * @param attrs     Attributes of this element
     */
    public void onElementInit(String ns, String localName, String qName, Attributes attrs) {
    }

    /**
     * Called when the active child handler has finished its element
     * Subclasses can override to collect the child's result
     *
     * @param ns        Namespace
     * @param localName Local element name
     * @param qName     Qualified name
     */
    public void onElementEnd(String ns, String localName, String qName) {
    }

    /**
     * Handle character content within this element (hook for subclasses)
     * Called for each segment of character data
     *
     * @param ch     Character buffer
     * @param offset Start position in buffer
     * @param length Number of characters
     */
    public void onCharacters(char ch[], int offset, int length) {
    }

    /**
     * Process an opening tag of a child element
     * Manages depth tracking and delegates to active child handler if it exists
     *
     * @param ns        Namespace
     * @param localName Local element name
     * @param qName     Qualified name
     * @param attrs     Attributes
     */
    public void startElement(String ns, String localName, String qName, Attributes attrs) {
        // Flushed before every opening tag, including tags passed on to a child, so buffered text
        // is handled before the new element begins.
        document.flushText();

        // Only the innermost active handler sees the tag; onElementStart runs here only while no
        // child is active.
        if (child != null) {
            child.startElement(ns, localName, qName, attrs);
        } else {
            onElementStart(ns, localName, qName, attrs);
        }

        // Counts every nested tag, even those a child handles, so it stays in step with the
        // decrements in finishElement.
        depth++;
    }

    /**
     * Called at the opening tag of this element.
     * Resets state, initializes the node, and preserves the original element name.
     */
    public void beginElement(String ns, String localName, String qName, Attributes attrs) {
        // Starts at 1 for this element's own tag, so its closing tag brings the count to 0.
        depth = 1;
        child = null;
        result = null;

        onElementInit(ns, localName, qName, attrs);
        // A subclass that leaves result null produces no node. Otherwise the node takes the local
        // name, replacing any name set in onElementInit.
        if (result != null) {
            result.name = localName;
        }
    }

    /**
     * Called at each closing tag inside and of this element.
     * Passes the tag to the active child handler and notifies subclasses when that child has finished.
     *
     * @return true if this element has been closed
     */
    public boolean finishElement(String ns, String localName, String qName) {
        // Decremented before delegating, so depth also follows the child's tags. For
        // <a><b></b></a> handled at a, depth goes 1, then 2 after <b>, 1 after </b>, and 0 after
        // </a>.
        depth--;
        if (child != null) {
            if (child.finishElement(ns, localName, qName)) {
                // Runs while child is still set, so subclasses can read its result. Clearing child
                // afterwards returns later events to this handler.
                onElementEnd(ns, localName, qName);
                child = null;
            }
        }
        return (depth == 0);
    }

    /**
     * Process character data.
     * Delegates to the active child handler if present, otherwise invokes the onCharacters hook.
     */
    public void characters(char ch[], int offset, int length) {
        if (child != null) {
            child.characters(ch, offset, length);
        } else {
            onCharacters(ch, offset, length);
        }
    }

    /**
     * Applies SAX attributes to the current result node.
     * Each attribute is stored in the node's attribute map for later retrieval.
     */
    protected void applyAttributes(Attributes attrs) {
        // Does nothing when no node exists yet or no attributes are given. Attributes are keyed by
        // local name.
        if (result != null) {
            if (attrs != null) {
                int count = attrs.getLength();
                for (int i = 0; i < count; i++) {
                    final String attrname = attrs.getLocalName(i);
                    final String value = attrs.getValue(i);
                    result.putAttribute(attrname, value);
                }
            }
        }
    }

}
