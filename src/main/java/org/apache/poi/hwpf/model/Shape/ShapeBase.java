/*
 * A concrete EscherShape that adds nothing; its constructor hands the parent and child containers,
 * the FSPA and the document to EscherShape.
 */
package org.apache.poi.hwpf.model.Shape;

import org.apache.poi.ddf.EscherContainerRecord;
import org.apache.poi.hwpf.HWPFDocument;
import org.apache.poi.hwpf.model.FSPA;

public class ShapeBase extends EscherShape
{


    protected ShapeBase(EscherContainerRecord parent, EscherContainerRecord child, FSPA fields,
            HWPFDocument document)
    {
        super(parent, child, fields, document);
        
    }

}
