/*
 * Diagram node whose public point, connection and presentation lists start null and whose layout
 * id starts empty.
 */
package com.quaviza.h.diagram;

import com.quaviza.model.XmlNode;

import java.util.List;

public class DiagramData extends XmlNode {
    public List points = null;
    public List connections = null;
    public String layoutId = "";
    public List presentations = null;

    public DiagramData() {

    }

}
