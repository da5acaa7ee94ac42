package com.quaviza.wml.table;

import com.SyneDor.docx2html.model.table.TableRowProperties;
import com.quaviza.model.XmlNode;
import com.quaviza.shape.convert.WmlConstants;

/**
 * A table row node, whose <w:trPr> child is a TableRowProperties.
 */
public class TableRowNode extends XmlNode
{
	public TableRowNode()
	{
		super();
		this.type = WmlConstants.tableRowNodeType;
	}

	public TableRowProperties getRowProperties()
	{
		TableRowProperties result = null;
		XmlNode element = this.getChild("trPr");

		// The cast throws ClassCastException unless the trPr child was built as a TableRowProperties.
		// An absent child gives null.
		if (element != null) result = (TableRowProperties) element;

		return result;
	}
}
