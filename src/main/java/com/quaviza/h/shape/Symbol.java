/*
 * Symbol node tagged TYPE_22, with public character and font fields that start null.
 */
package com.quaviza.h.shape;

import com.quaviza.model.XmlNode;
import com.quaviza.model.PackageUtils;

public class Symbol extends XmlNode {

	public String character;
	public String font;
	public Symbol() {
		super();
		type = PackageUtils.TYPE_22;
	}
}
