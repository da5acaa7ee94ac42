/*
 * Sets the inherited type field to WmlConstants.typeSectionBreakContinuous at construction and
 * adds no other behavior.
 */
package com.SyneDor.docx2html.model.section;

import com.quaviza.model.XmlNode;
import com.quaviza.shape.convert.WmlConstants;

public class SectionBreakContinuous extends XmlNode {

    public SectionBreakContinuous() {
        type = WmlConstants.typeSectionBreakContinuous;
    }
}
