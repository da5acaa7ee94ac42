package com.quaviza.wml.table;

import com.quaviza.model.XmlNode;

/**
 * The <w:tblGrid> child of a table.
 */
public class TableGridNode extends XmlNode
{
	/**
	 * Unlike the other table node classes, this sets no type code.
	 */
	public TableGridNode()
	{
		super();
	}
}
