/*
 * Streams XML as UTF-8 text through an XmlOutputBuffer to an OutputStream, with callers building
 * elements by hand. startTag writes '<name', writeAttribute appends an escaped name="value" pair,
 * openStartTag marks the start tag as open, endStartTag closes it with '>' or '/>' only when so
 * marked, and endTag writes the closing tag. Output is buffered, so close must be called for it to
 * reach the stream.
 */
package com.quaviza.util;

import android.text.TextUtils;

import java.io.IOException;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.nio.charset.StandardCharsets;

public class XmlWriter {

    XmlOutputBuffer writer = null;
    OutputStream output = null;
    char[] buffer = new char[1024];
    boolean tagPending = false;

    public XmlWriter(OutputStream output) {
        // UTF-8, as the declaration XmlSaxWriter writes says.
        OutputStreamWriter w = new OutputStreamWriter(output, StandardCharsets.UTF_8);
        writer = new XmlOutputBuffer(this, w);
        this.output = output;
    }

    public void writeText(String text) {
        writer.write(text);
    }

    public void startTag(String name) {
        writer.write("<");
        writer.write(name);
    }

    public void openStartTag() {
        tagPending = true;
    }

    /**
     * A true flag closes an empty element as '/>'; without a prior openStartTag nothing is
     * written, and clearing the mark makes a second call write nothing as well.
     */
    public void endStartTag(boolean flag) {
        if (tagPending) {
            if (flag) {
                writer.write("/>");
            }
            else {
                writer.write(">");
            }

            tagPending = false;
        }
    }

    public void endTag(String name) {
        writer.write("</");
        writer.write(name);
        writer.write(">");
    }

    /**
     * Write errors from the buffered writer are dropped here, so escaping reports none of them.
     */
    public void writeRaw(char[] chars, int i, int count) {
        try {
            this.writer.write(chars, i, count);
        }
        catch (Exception ex) {

        }
    }

    public void writeAttribute(String name, String value) {
        writer.write(" ");
        writer.write(name);
        // Null and empty values both come out as name="", so every attribute gets a value.
        if (!TextUtils.isEmpty(value)) {
            writer.write("=");
            writer.write("\"");
            writeEscaped(value.toCharArray());
            writer.write("\"");
        }
        else {
            writer.write("=");
            writer.write("\"");
            writer.write("\"");
        }
    }

    public void writeEscaped(char[] chars) {
        if (chars != null) {
            try {
                writeEscapedRange(chars, 0, chars.length);
            }
            catch (Throwable ex) {
                ex.printStackTrace();
            }
        }
    }

    // Writes chars[i..end) with XML escaping; control characters and '\uffff' are skipped.
    public void writeEscapedRange(char[] chars, int i, int end) {
        // Each character is handled alone: the five XML specials become entities and the rest are
        // copied one at a time, so a<b becomes a&lt;b.
        while (i < end) {
            char ch = chars[i];
            if (ch == 60) {
                writeRaw("&lt;".toCharArray(), 0, "&lt;".length());
            }
            else if (ch == '>') {
                writeRaw("&gt;".toCharArray(), 0, "&gt;".length());
            }
            else if (ch == '&') {
                writeRaw("&amp;".toCharArray(), 0, "&amp;".length());
            }
            else if (ch == '"') {
                writeRaw("&quot;".toCharArray(), 0, "&quot;".length());
            }
            else if (ch == '\'') {
                writeRaw("&apos;".toCharArray(), 0, "&apos;".length());
            }
            else if (!this.isControlChar(ch) && ch != '\uffff') {
                this.writeRaw(chars, i, 1);
            }

            i++;
        }
    }

    boolean isControlChar(char c) {
        // U+0000 to U+001F includes tab, line feed and carriage return, so escaped text loses
        // those as well.
        return c <= '\u001f';
    }

    public void close() throws IOException
    {
        // Closing the BufferedWriter flushes pending characters and closes the OutputStreamWriter
        // and the stream beneath it.
        if (writer != null)
            writer.close();
        output = null;
    }
}
