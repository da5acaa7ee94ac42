package com.quaviza.xml2;

/**
 * Checked, so callers must catch or declare it.
 */
public class DocumentParseException extends Exception {
    public DocumentParseException() {
        // default
    }

    public DocumentParseException(String message) {
        super(message);
    }
}
