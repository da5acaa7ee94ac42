/*
 * Adds no members of its own, so it behaves exactly as XmlNode does.
 */
package com.SyneDor.docx2html.model.table;

import com.quaviza.model.XmlNode;

public class TableRowProperties extends XmlNode {}
