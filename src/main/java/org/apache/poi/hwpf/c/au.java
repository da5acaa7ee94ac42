package org.apache.poi.hwpf.c;

import org.apache.poi.hwpf.usermodel.TableCellDescriptor;

/**
 * The four borders of a table cell, from its cell descriptor.
 */
public class au {

    private final f top;
    private final f left;
    private final f bottom;
    private final f right;

    public au(TableCellDescriptor tc) {
        top = new f(tc.getBrcTop());
        left = new f(tc.getBrcLeft());
        bottom = new f(tc.getBrcBottom());
        right = new f(tc.getBrcRight());
    }

    public f Mq() {
        return top;
    }

    public f Mr() {
        return left;
    }

    public f Ms() {
        return right;
    }

    public f Mt() {
        return bottom;
    }
}
