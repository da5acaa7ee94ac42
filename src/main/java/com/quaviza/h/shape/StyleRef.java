/*
 * Style reference node whose getIndex parses the idx attribute as an int.
 */
package com.quaviza.h.shape;

import com.quaviza.model.XmlNode;

public class StyleRef extends XmlNode {

    public StyleRef() {
        super();
    }

    /**
     * A missing or unparsable idx, such as "abc", yields 0, the same result as idx="0".
     */
    public int getIndex() {
        String idx = getAttribute("idx");
        if (idx != null) {
            try {
                return Integer.valueOf(idx);
            } catch (Exception e) {}
        }
        return 0;
    }
}
