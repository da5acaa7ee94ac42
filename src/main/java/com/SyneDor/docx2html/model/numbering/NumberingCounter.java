/*
 * Holds two public int counters, index and count, both set to zero on construction; nothing in
 * this class changes them afterwards.
 */
package com.SyneDor.docx2html.model.numbering;

import com.quaviza.model.XmlNode;

public class NumberingCounter extends XmlNode {
    public int index = 0;
    public int count = 0;

    public NumberingCounter() {
        this.index = 0;
        this.count = 0;
    }
}
