package com.quaviza.ooxml.chart;

import com.quaviza.model.XmlNode;

/**
 * A c:f: the cell reference formula as its value.
 */
public class FormulaNode extends XmlNode {
}
