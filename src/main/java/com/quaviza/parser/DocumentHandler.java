/*
 * Adapts parser callbacks into a SAX-style flow and routes each event either to the active child
 * ElementHandler or to hooks that subclasses override. onOpenTag and onCloseTag build a qualified
 * name and call startElement and endElement, and onPendingText feeds characters. A subclass
 * assigns child in onStartElement and calls its beginElement; every later start, end and text
 * event goes to that child until its finishElement reports the element closed. Then onEndElement
 * runs and child is cleared. Whatever node the subclass stores in result is returned by getResult.
 */
package com.quaviza.parser;

import android.text.TextUtils;

import com.quaviza.error.DocException;
import com.quaviza.model.XmlHandler;
import com.quaviza.model.XmlNode;
import com.quaviza.xml2.MapAttributes;
import com.quaviza.parser2.ParserListener;

import java.util.Map;

import org.xml.sax.Attributes;

/**
 * Top-level handler that receives parser callbacks and routes them to the active ElementHandler.
 */
public class DocumentHandler implements ParserListener {

    /**
     * Null until a subclass stores a parsed node in it.
     */
    protected XmlNode result = null;
    /**
     * Non-null while a top-level element is being parsed; all events for its subtree go to it.
     */
    protected ElementHandler child = null;
    protected XmlHandler document = null;
    /**
     * Created on the first getHelper call and reused afterwards; it shares this handler's
     * document.
     */
    private ElementHandler helper = null;

    public DocumentHandler(XmlHandler doc) {
        document = doc;
    }

    public ElementHandler getHelper() {
        if (helper == null) {
            helper = new ElementHandler(document);
        }
        return helper;
    }

    public XmlNode getResult() {
        return result;
    }

    public void onStartElement(String ns, String localName, String qName, Attributes attrs) {
    }

    public void onEndElement(String ns, String localName, String qName) {
    }

    public void onCharacters(char ch[], int offset, int length) {
    }

    public void onDocumentStart() {
    }

    public void onDocumentEnd() {
    }

    public void startDocument() {
        onDocumentStart();
    }

    public void startElement(String ns, String localName, String qName, Attributes attrs) throws DocException {
        // document.flushText runs before routing, whether or not a child is active.
        document.flushText();

        if (child != null) {
            child.startElement(ns, localName, qName, attrs);
        } else {
            onStartElement(ns, localName, qName, attrs);
        }
    }

    public void endDocument() {
        onDocumentEnd();
    }

    public void endElement(String ns, String localName, String qName) {
        // End tags that arrive with no active child are dropped, and no hook is called.
        if (child != null) {
            // The child sees every end tag, but only when its depth returns to 0 does the element
            // count as finished. onEndElement runs before child is cleared, so the hook can still
            // read the child's result.
            if (child.finishElement(ns, localName, qName)) {
                onEndElement(ns, localName, qName);
                child = null;
            }
        }
    }

    public void characters(char ch[], int offset, int length) {
        if (child != null) {
            child.characters(ch, offset, length);
        } else {
            onCharacters(ch, offset, length);
        }
    }

    @Override
    public void onOpenTag(String tagName, Map attrs, String content) {
        try {
            MapAttributes attributes = new MapAttributes(attrs, content);
            // Joins content and tagName with a colon, so content "a" and tag "theme" give
            // "a:theme"; null or empty content leaves the bare tag name. A DocException is printed
            // and swallowed, so parsing continues.
            startElement(null, tagName, TextUtils.isEmpty(content) ? tagName : content + ":" + tagName, attributes);
        } catch (DocException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onCloseTag(String tagName, String content) {
        endElement(null, tagName, TextUtils.isEmpty(content) ? tagName : content + ":" + tagName);
    }

    /**
     * onText and comment are ignored here; text reaches handlers only through onPendingText.
     */
    @Override
    public void onText(String text) {

    }

    @Override
    public void comment(String text) {

    }

    /**
     * startDocument2 and close map to the onDocumentStart and onDocumentEnd hooks through
     * startDocument and endDocument.
     */
    @Override
    public void startDocument2() {
        startDocument();
    }

    @Override
    public void close() {
        endDocument();
    }

    @Override
    public void onPendingText(String text) {
        // Passes the whole text as one chunk starting at offset 0.
        characters(text.toCharArray(), 0, text.length());
    }
}
