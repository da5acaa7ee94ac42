package com.quaviza.ooxml.chart;

import com.quaviza.model.XmlNode;

/**
 * An a:p of chart rich text: its runs, fields and paragraph properties in order.
 */
public class Paragraph extends XmlNode {
}
