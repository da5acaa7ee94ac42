package com.quaviza.h.geometry;

import com.quaviza.model.XmlNode;

import java.util.List;

public class AdjustList extends XmlNode {
	
	// Looks up a guide's formula by name; without child guides the name is read as a plain attribute.
	public String findFormula(String name) {
		String fmla = null;
		if (name != null) {
			String cname, formula;
			// Once a child list exists, attributes are never consulted, even when no guide
			// matches.
			if (childList != null) {
				for (XmlNode chlid : (List<XmlNode>) childList) {
					if (chlid != null) {
						cname = chlid.getAttribute("name");
						formula = chlid.getAttribute("fmla");
						// The first case-insensitive match wins, and duplicates are ignored.
						if (cname != null) {
							if (cname.equalsIgnoreCase(name)) {
								fmla = formula;
								break;
							}
						}
					}
				}
			}
			else if (attributes != null) {
				fmla = this.getAttribute(name);
			}
		}
		return fmla;
	}

}
