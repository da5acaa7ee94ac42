/*
 * Base for handlers of SAX-parsed documents. Two static helpers copy Word color, fill and border
 * attributes into detached XmlNode objects. The abstract methods declare what a concrete handler
 * supplies for elements, text, runs, paragraphs, sections, styles and relationships.
 */
package com.quaviza.model;

import com.quaviza.model.style.StyleRef;
import com.quaviza.parser.ElementHandler;

import java.util.HashMap;
import java.util.List;

import org.xml.sax.Attributes;

public abstract class XmlHandler {
	
	private static HashMap m_xmlns = new TagNameMap();

	// create XmlNode for color and fill attributes
	public static XmlNode parseColorAttributes(Attributes attributes){
		// The node gets no name and keeps type 0; its attribute map stays null when none of the
		// attributes is present, and getAttribute then returns null.
		XmlNode r = new XmlNode();
		
		String val = attributes.getValue(PackageUtils.getNamespaceUri(0), "val");
		String color = attributes.getValue(PackageUtils.getNamespaceUri(0), "color");
		String themeColor = attributes.getValue(PackageUtils.getNamespaceUri(0), "themeColor");
		String themeTint = attributes.getValue(PackageUtils.getNamespaceUri(0), "themeTint");
		String themeShade = attributes.getValue(PackageUtils.getNamespaceUri(0), "themeShade");
		String fill = attributes.getValue(PackageUtils.getNamespaceUri(0), "fill");
		String themeFill = attributes.getValue(PackageUtils.getNamespaceUri(0), "themeFill");
		String themeFillTint = attributes.getValue(PackageUtils.getNamespaceUri(0), "themeFillTint");
		String themeFillShade = attributes.getValue(PackageUtils.getNamespaceUri(0), "themeFillShade");
		if (val!=null) r.putAttribute("val", val);
		if (color!=null) r.putAttribute("color", color);
		if (themeColor!=null) r.putAttribute("themeColor", themeColor);
		if (themeTint!=null) r.putAttribute("themeTint", themeTint);
		if (themeShade!=null) r.putAttribute("themeShade", themeShade);
		if (fill!=null) r.putAttribute("fill", fill);
		if (themeFill!=null) r.putAttribute("themeFill", themeFill);
		if (themeFillTint!=null) r.putAttribute("themeFillTint", themeFillTint);
		if (themeFillShade!=null) r.putAttribute("themeFillShade", themeFillShade);

		return r;
	}
	// create XmlNode for border attributes
	public static XmlNode parseBorderAttributes(Attributes attributes){
		XmlNode r = new XmlNode();
		String val = attributes.getValue(PackageUtils.getNamespaceUri(0), "val");
		String color = attributes.getValue(PackageUtils.getNamespaceUri(0), "color");
		String themeColor = attributes.getValue(PackageUtils.getNamespaceUri(0), "themeColor");
		String themeTint = attributes.getValue(PackageUtils.getNamespaceUri(0), "themeTint");
		String themeShade = attributes.getValue(PackageUtils.getNamespaceUri(0), "themeShade");
		String sz = attributes.getValue(PackageUtils.getNamespaceUri(0), "sz");
		String space = attributes.getValue(PackageUtils.getNamespaceUri(0), "space");
		String shadow = attributes.getValue(PackageUtils.getNamespaceUri(0), "shadow");
		String frame = attributes.getValue(PackageUtils.getNamespaceUri(0), "frame");
		if (val!=null) r.putAttribute("val", val);
		if (color!=null) r.putAttribute("color", color);
		if (themeColor!=null) r.putAttribute("themeColor", themeColor);
		if (themeTint!=null) r.putAttribute("themeTint", themeTint);
		if (themeShade!=null) r.putAttribute("themeShade", themeShade);
		if (sz!=null) r.putAttribute("sz", sz);
		if (space!=null) r.putAttribute("space", space);
		if (shadow!=null) r.putAttribute("shadow", shadow);
		if (frame!=null) r.putAttribute("frame", frame);

		return r;
	}

	/**
	 * None of the fifteen methods from here down has a body in this class, so a concrete subclass
	 * must implement every one.
	 */
	public abstract String readText(String qName, boolean bComplex);

	/**
	 * Unlike the static helpers above, this receives the attribute names as a single String rather
	 * than SAX Attributes.
	 */
	public abstract XmlNode createElement(String uri, String localName,
			String qName, String attributeNames);

	public abstract void handleNamedElement(String qName, XmlNode value);

	public abstract void handleElement(XmlNode elem);

	public abstract void flushText();

	public abstract void endSection();

	public abstract XmlNode findElement(String propName);

	public abstract StyleRef getStyle(String stype);

	public abstract ElementHandler getCurrentSection();

	public abstract void selectStyle(String prefix);

	public abstract ElementHandler getCurrentParagraph();

	public abstract ElementHandler getCurrentRun();

	public abstract void beforeElement();

	public abstract void endRun();

	public abstract List getRelationships();

	
}
