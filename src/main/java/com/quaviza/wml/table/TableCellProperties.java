package com.quaviza.wml.table;

import com.quaviza.model.XmlNode;
import com.quaviza.shape.convert.WmlConstants;

/**
 * The table cell properties: <w:tcPr>.
 */
public class TableCellProperties extends XmlNode
{
	public TableCellProperties()
	{
		super();
		// This sets type code 26 so the node can be told apart from other XmlNode kinds.
		this.type = WmlConstants.nodeType26;
	}

	/**
	 * Get the <w:shd> child
	 */
	public XmlNode getShading()
	{
		XmlNode result = null;
		XmlNode element = this.getChild("shd");

		if (element != null) result = element;

		return result;
	}

	/**
	 * Get the value of the <w:vAlign> child
	 */
	public String getVerticalAlignment()
	{
		String result = null;
		XmlNode element = this.getChild("vAlign");

		if (element != null) result = element.value;

		return result;
	}

	/**
	 * Get the <w:tcW> child
	 */
	public XmlNode getCellWidth()
	{
		XmlNode result = null;
		XmlNode element = this.getChild("tcW");

		if (element != null) result = element;

		return result;
	}

	/**
	 * Get the <w:tcBorders> child
	 */
	public XmlNode getCellBorders()
	{
		XmlNode result = null;
		XmlNode element = this.getChild("tcBorders");

		if (element != null) result = element;

		return result;
	}

	/*
	 * The value of <w:gridSpan>; 1 when it is missing or not a number.
	 */
	public int getGridSpan()
	{
		int result = 1;
		XmlNode element = this.getChild("gridSpan");

		if (element != null)
		{
			String value = element.value;
			
			if (value != null)
			{
				try
				{
					// Any integer is returned as it stands, including 0 or a negative value. For
					// example, "3" gives 3, while "x" or " 3" leaves the default of 1.
					result = Integer.parseInt(value);
				}
				catch (Exception error)
				{
				
				}
			}
		}

		return result;
	}

	/*
	 * null without <w:vMerge>; false when its value is "restart", true otherwise.
	 */
	public Boolean getVerticalMerge()
	{
		Boolean result = null;
		XmlNode element = this.getChild("vMerge");

		if (element != null)
		{
			// Matching ignores case. Any other value, including none, counts as a continued merge
			// and gives true.
			if (element.value != null && element.value.equalsIgnoreCase("restart"))
			{
				result = false;
			}
			else
			{
				result = true;
			}
		}

		return result;
	}

}
