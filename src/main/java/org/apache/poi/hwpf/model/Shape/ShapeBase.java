package org.apache.poi.hwpf.model.Shape;

import org.apache.poi.a.l;
import org.apache.poi.hwpf.a_2;
import org.apache.poi.hwpf.model.t;

public class ShapeBase extends d
{


    /**
     * The constructor is protected, so only subclasses and this package construct it.
     */
    protected ShapeBase(l parent, l child, t fields,
            a_2 document)
    {
        super(parent, child, fields, document);
        
    }

}
