package com.quaviza.ooxml.chart;

import com.quaviza.model.XmlNode;

/**
 * An a:r of chart rich text: its t and rPr by name.
 */
public class RunNode extends XmlNode {
}
