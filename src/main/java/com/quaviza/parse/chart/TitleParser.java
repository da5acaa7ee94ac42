package com.quaviza.parse.chart;

import com.quaviza.i.shape.ShapePropertiesHandler;
import com.quaviza.ooxml.BaseColorParser;
import com.quaviza.ooxml.XmlNode;
import com.quaviza.parse.ElementParser;
import com.quaviza.ooxml.presentation.TitleNode;

import org.xml.sax.Attributes;

/**
 * Builds a TitleNode from tx, layout, spPr and txPr children. overlay is kept as an attribute
 * instead.
 */
public class TitleParser extends ElementParser {
	public TitleParser(BaseColorParser baseParser) {
		super(baseParser);
	}

	@Override
	public void onElementStart(String nsUri, String localName, String name,
			Attributes attributes) {
		if (localName.equalsIgnoreCase("tx")) {
			// TextParser handles the three text forms: rich text, a literal v and a strRef.
			this.helper = (ElementParser) new TextParser(this.baseParser);

			this.helper.beginElement(nsUri, localName, name, attributes);
		} else {
			if (localName.equalsIgnoreCase("overlay")) {
				// overlay keeps its raw val string. A missing val records nothing and starts no
				// helper.
				String v = attributes.getValue("val");

				if (v != null) {
					this.result.putAttribute("overlay", v);
				}
			} else {
				if (localName.equalsIgnoreCase("layout")) {
					this.helper = (ElementParser) new LayoutParser(
							this.baseParser);

					this.helper.beginElement(nsUri, localName, name, attributes);
				} else {
					if (localName.equalsIgnoreCase("spPr")) {
						this.helper = (ElementParser) new ShapePropertiesHandler(
								this.baseParser);

						this.helper.beginElement(nsUri, localName, name, attributes);
					} else {
						if (localName.equalsIgnoreCase("txPr")) {
							this.helper = (ElementParser) new TextPropertiesParser(
									this.baseParser);

							this.helper.beginElement(nsUri, localName, name, attributes);
							// This return keeps txPr from also reaching the generic helper below.
							return;
						}
						// Every unlisted child goes to the generic helper.
						this.helper = getHelper();
						this.helper.beginElement(nsUri, localName, name, attributes);
					}
				}
			}
		}
	}

	@Override
	public void onElementCreate(String nsUri, String localName, String name,
			Attributes attributes) {
		this.result = (XmlNode) new TitleNode();
	}

	@Override
	public void onElementEnd(String nsUri, String localName, String name) {
		// Non-null sub-results are stored under the child's local name.
		XmlNode r = this.helper.getResult();
		if (r != null)
			this.result.putChild(localName, r);
	}

	@Override
	public void onCharacters(char[] ch, int start, int length) {
	}
}
