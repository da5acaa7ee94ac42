/*
 * BufferedWriter with an 8192-character buffer whose write(String) swallows exceptions, so
 * XmlWriter can call it without try blocks.
 */
package com.quaviza.util;

import java.io.BufferedWriter;
import java.io.Writer;

class XmlOutputBuffer extends BufferedWriter {

    final XmlWriter owner;

    public XmlOutputBuffer(final XmlWriter owner, Writer writer) {
        super(writer, 8192);
        this.owner = owner;
    }

    @Override
    public void write(String str) {
        try {
            // A null string throws inside this block and is ignored, so nothing is written for it.
            write(str, 0, str.length());
        }
        catch (Exception ex) {
        }
    }
}
