package com.quaviza.parser;

import com.quaviza.model.XmlHandler;
import com.quaviza.model.XmlNode;

import org.xml.sax.Attributes;

/**
 * A generic handler that finds and delegates to a specific named element.
 *
 * This handler is used to search for a target child element within a parent
 * and delegate parsing to that element. Other child elements are searched
 * recursively with new handlers.
 *
 * The 'matched' flag prevents multiple matches of the target element.
 */
public class NamedElementHandler extends ElementHandler {

    /**
     * Name of the target element to find
     */
    private String targetName;

    /**
     * The handler for the target element (delegated to when found)
     */
    private ElementHandler target;

    /**
     * Flag to track if target element was found (only process once)
     */
    private boolean matched = false;

    public NamedElementHandler(XmlHandler doc) {
        super(doc);
    }

    /**
     * Constructor: Create a handler to find and delegate to a specific element
     *
     * @param doc        Document instance
     * @param targetName Name of the element to find
     * @param target     Handler to delegate to when target is found
     */
    public NamedElementHandler(XmlHandler doc, String targetName, ElementHandler target) {
        super(doc);
        this.targetName = targetName;
        this.target = target;
    }

    /**
     * Handle child element during parsing (only once for the target element)
     * If this is the target element, delegate to target handler.
     * Otherwise, create a new NamedElementHandler to search inside this element.
     *
     * @param ns        Namespace
     * @param localName Local element name
     * @param qName     Qualified name
     * @param attrs     Attributes
     */
    @Override
    public void onElementStart(String ns, String localName, String qName, Attributes attrs) {
        // With a target, the first child whose local name matches it, ignoring case, goes to the
        // shared target handler. Once a match is found, later children get no handler of their
        // own.
        if (targetName != null) {
            if (!matched) {
                if (localName.equalsIgnoreCase(targetName)) {
                    matched = true;
                    child = target;
                    child.beginElement(ns, localName, qName, attrs);
                } else {
                    // A nested handler starts with matched false, so it searches its own subtree
                    // independently of this one.
                    child = new NamedElementHandler(document, targetName, target);
                    child.beginElement(ns, localName, qName, attrs);
                }
            }
        } else {
            // Without a target, every child element gets its own handler, which copies the full
            // subtree.
            child = new NamedElementHandler(document, targetName, target);
            child.beginElement(ns, localName, qName, attrs);
        }
    }

    /**
     * Initialize this element's node (called at opening tag)
     *
     * @param ns        Namespace
     * @param localName Local element name
     * @param qName     Qualified name
     * @param attrs     Element attributes
     */
    @Override
    public void onElementInit(String ns, String localName, String qName, Attributes attrs) {
        // Each element gets a new plain node that holds its attributes; text is added in
        // onCharacters.
        result = new XmlNode();
        applyAttributes(attrs);
    }

    /**
     * Called when the child handler has finished.
     * With a target name, adopts the child's node if it is the target;
     * without one, attaches the child's node to this element's node.
     *
     * @param ns        Namespace
     * @param localName Local element name
     * @param qName     Qualified name
     */
    @Override
    public void onElementEnd(String ns, String localName, String qName) {
        // With a target, a child result named like the target replaces this node, which carries
        // the found node up through every enclosing level.
        XmlNode r = child.getResult();
        if (targetName != null) {
            if (r.name != null) {
                if (r.name.equalsIgnoreCase(targetName)) {
                    matched = true;
                    result = r;
                }
            }
        } else {
            if (r != null) {
                // Child nodes are stored under their local name.
                result.putChild(localName, r);
            }
        }
    }

    /**
     * Handle character content within this element
     * Appends characters to this element's node value
     *
     * @param ch     Character buffer
     * @param offset Start position in buffer
     * @param length Number of characters
     */
    @Override
    public void onCharacters(char ch[], int offset, int length) {
        String value = new String(ch, offset, length);
        // Text can arrive in several pieces, which are joined in arrival order.
        if (result.value != null) result.value += value;
        else
            result.value = value;
    }
}
