package com.quaviza.wml.table;

import com.quaviza.model.XmlNode;
import com.quaviza.shape.convert.WmlConstants;

/**
 * The table properties: <w:tblPr>.
 */
public class TablePropertiesNode extends XmlNode
{
	public TablePropertiesNode()
	{
		super();
		// This sets type code 27 so the node can be told apart from other XmlNode kinds.
		this.type = WmlConstants.nodeType27;
	}

	/**
	 * Get the value of the <w:tblStyle> child
	 */
	public String getTableStyle()
	{
		String result = null;
		XmlNode element = this.getChild("tblStyle");

		// The result is null both when tblStyle is absent and when it has no value.
		if (element != null) result = element.value;

		return result;
	}

	/**
	 * Get the <w:tblBorders> child
	 */
	public XmlNode getTableBorders()
	{
		XmlNode result = null;
		XmlNode element = this.getChild("tblBorders");

		if (element != null) result = element;

		return result;
	}

	/**
	 * Get the <w:tblLook> child
	 */
	public XmlNode getTableLook()
	{
		XmlNode result = null;
		XmlNode element = this.getChild("tblLook");

		if (element != null) result = element;

		return result;
	}
}
