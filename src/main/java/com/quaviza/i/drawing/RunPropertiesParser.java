/*
 * Collects run formatting into a RunProperties node from two sources: attributes on the element
 * itself (sz, b, i, u, strike), read in onElementInit, and nested elements handled in
 * onElementStart. Simple nested elements are read on the spot and written into result as
 * attributes or as small XmlNode children. Fills, hyperlinks and unknown elements are handed to a
 * child handler, and onElementEnd stores that handler's non-null result under the result's own
 * name. onElementStart writes into result directly, so it relies on onElementInit having created
 * the node first.
 */
package com.quaviza.i.drawing;

import android.text.TextUtils;

import com.quaviza.model.PackageUtils;
import com.quaviza.model.XmlHandler;
import com.quaviza.model.XmlNode;
import com.quaviza.h.shape.RunProperties;
import com.quaviza.drawing.text.FontInfo;
import com.quaviza.parser.ElementHandler;
import com.quaviza.parser.fill.ColorListParser;
import com.quaviza.parser.fill.EmptyBlockParser;
import com.quaviza.parser.fill.GradientParser;
import com.quaviza.parser.fill.PatternFillParser;
import com.quaviza.parser.fill.TileParser;
import com.quaviza.drawing.text2.HyperlinkHandler;

import org.xml.sax.Attributes;

public class RunPropertiesParser extends ElementHandler{

	public RunPropertiesParser(XmlHandler document) {
		super(document);
	}

	@Override
	public void onElementStart(String uri, String localName, String name, Attributes attributes) {
		if(localName.equalsIgnoreCase("rStyle")){
			// Attributes of nested elements are looked up by namespace URI and local name, using
			// the URI that PackageUtils.getNamespaceUri(0) returns. Here the value is stored even
			// when it is null, unlike the toggle and color branches below.
			String val = attributes.getValue(PackageUtils.getNamespaceUri(0), "val");
			result.putAttribute("rStyle", val);
		} else if(localName.equalsIgnoreCase("sz")){
			String val = attributes.getValue(PackageUtils.getNamespaceUri(0), "val");
			result.putAttribute("sz", val);
		} else if(localName.equalsIgnoreCase("szCs")){
			String val = attributes.getValue(PackageUtils.getNamespaceUri(0), "val");
			result.putAttribute("szCs", val);
		} else if(localName.equalsIgnoreCase("rFonts")){
			// rFonts becomes its own child node holding only the slots that are present. An rFonts
			// with none of the five attributes still yields an empty node under "rFonts".
			XmlNode rFonts = new XmlNode();
			String cs = attributes.getValue(PackageUtils.getNamespaceUri(0), "cs");
			String eastAsia = attributes.getValue(PackageUtils.getNamespaceUri(0), "eastAsia");
			String hAnsi = attributes.getValue(PackageUtils.getNamespaceUri(0), "hAnsi");
			String ascii = attributes.getValue(PackageUtils.getNamespaceUri(0), "ascii");
			String hint = attributes.getValue(PackageUtils.getNamespaceUri(0), "hint");
			if (cs != null) {
				rFonts.putAttribute("cs", cs);
			}
			if (eastAsia != null) {
				rFonts.putAttribute("eastAsia", eastAsia);
			}
			if (hAnsi != null) { 
				rFonts.putAttribute("hAnsi", hAnsi);
			}
			if (ascii != null) {
				rFonts.putAttribute("ascii", ascii);
			}
			if (hint != null) {
				rFonts.putAttribute("hint", hint);
			}
			result.putChild("rFonts", rFonts);
		} else if(localName.equalsIgnoreCase("latin")
                || localName.equalsIgnoreCase("ea")
                || localName.equalsIgnoreCase("cs")
                || localName.equalsIgnoreCase("sym")){
            // latin, ea, cs and sym share one "typeface" container that is created on first use.
            // Each occurrence appends a FontInfo to it, so a run with latin and then ea ends up
            // with two entries in that order.
            XmlNode fonts = result.getChild("typeface");
            if (fonts == null) {
                fonts = new XmlNode();
                result.putChild("typeface", fonts);
            }
            FontInfo font = new FontInfo();
            fonts.addChild(font);

            // Unlike the other nested elements, these four attributes are read by qualified name
            // without a namespace.
            String typeface = attributes.getValue("typeface");
            String panose = attributes.getValue("panose");
            String charset = attributes.getValue("charset");
            String pitchfamily = attributes.getValue("pitchFamily");

            // FontInfo.typeface receives the element kind, for example "latin", while
            // FontInfo.name receives the typeface attribute.
            font.typeface = localName;
            font.panose = panose;
            font.name = typeface;
            // charset and pitchFamily keep FontInfo's defaults when the attribute is missing,
            // empty or not an integer. For example, charset="abc" throws NumberFormatException,
            // which is printed and skipped, while pitchFamily="34" stores 34.
            if (!TextUtils.isEmpty(charset)) {
                try {
                    font.charset = Integer.parseInt(charset);
                } catch (NumberFormatException e) {e.printStackTrace();}
            }
            if (!TextUtils.isEmpty(pitchfamily)) {
                try {
                    font.pitchFamily = Integer.parseInt(pitchfamily);
                } catch (NumberFormatException e) {e.printStackTrace();}
            }
        }else if (localName.equalsIgnoreCase("b")) {
			// This toggle rule is shared by b, i, strike/dstrike and vanish. A missing val means
			// on and gives "1". "1", "true" or "yes", in any case, also give "1". Any other value,
			// such as "false" or "0", gives "0".
			String val = attributes.getValue(PackageUtils.getNamespaceUri(0), "val");
			if (val != null) {
				if (val.equalsIgnoreCase("1") || val.equalsIgnoreCase("true") || val.equalsIgnoreCase("yes")) {
					result.putAttribute("b", "1");
				} else {
					result.putAttribute("b", "0");
				}
			} else {
				result.putAttribute("b", "1");
			}
		} else if(localName.equalsIgnoreCase("bdr")){
			XmlNode bdr = XmlHandler.parseBorderAttributes(attributes);
			result.putChild("bdr", bdr);
		} else if(localName.equalsIgnoreCase("color")){
			// Only the explicit val and theme attributes that are present are kept. No theme
			// lookup happens here, so themeTint and themeShade stay as raw strings.
			XmlNode color = new XmlNode();

			String val = attributes.getValue(PackageUtils.getNamespaceUri(0), "val");
			String themeColor = attributes.getValue(PackageUtils.getNamespaceUri(0), "themeColor");
			String themeTint = attributes.getValue(PackageUtils.getNamespaceUri(0), "themeTint");
			String themeShade = attributes.getValue(PackageUtils.getNamespaceUri(0), "themeShade");
			if (val != null) {
				color.putAttribute("val", val);
			}
			if (themeColor != null) {
				color.putAttribute("themeColor", themeColor);
			}
			if (themeTint != null) {
				color.putAttribute("themeTint", themeTint);
			}
			if (themeShade != null) {
				color.putAttribute("themeShade", themeShade);
			}
			result.putChild("color", color);
		} else if(localName.equalsIgnoreCase("highlight")){
			String val = attributes.getValue(PackageUtils.getNamespaceUri(0), "val");
			if (val != null) {
				result.putAttribute("highlight", val);
			}
		} else if(localName.equalsIgnoreCase("i")){
			String val = attributes.getValue(PackageUtils.getNamespaceUri(0), "val");
			String i = null;
			if (val != null) {
				if (val.equalsIgnoreCase("1") || val.equalsIgnoreCase("true") || val.equalsIgnoreCase("yes")) {
					i = "1";
				} else {
					i = "0";
				}
			} else {
				i = "1";
			}
			result.putAttribute("i", i);
		} else if(localName.equalsIgnoreCase("strike") || localName.equalsIgnoreCase("dstrike")){
			String val = attributes.getValue(PackageUtils.getNamespaceUri(0), "val");
			String value = null;
			if (val != null) {
				if (val.equalsIgnoreCase("1") || val.equalsIgnoreCase("true") || val.equalsIgnoreCase("yes")) {
					value = "1";
				} else {
					value = "0";
				}
			} else {
				value = "1";
			}
			// strike and dstrike are stored under the element's own localName, so each keeps a
			// separate attribute, and the name keeps the case it has in the document.
			result.putAttribute(localName, value);
		} else if(localName.equalsIgnoreCase("u")){
			// u becomes a child node rather than a flag, with the style in val plus optional color
			// attributes. This is the same shape that onElementInit builds from a u attribute.
			XmlNode u = new XmlNode();

			String val = attributes.getValue(PackageUtils.getNamespaceUri(0), "val");
			String color = attributes.getValue(PackageUtils.getNamespaceUri(0), "color");
			String themeColor = attributes.getValue(PackageUtils.getNamespaceUri(0), "themeColor");
			String themeTint = attributes.getValue(PackageUtils.getNamespaceUri(0), "themeTint");
			String themeShade = attributes.getValue(PackageUtils.getNamespaceUri(0), "themeShade");
			if (val != null) {
				u.putAttribute("val", val);
			}
			if (color != null) {
				u.putAttribute("color", color);
			}
			if (themeColor != null) {
				u.putAttribute("themeColor", themeColor);
			}
			if (themeTint != null) {
				u.putAttribute("themeTint", themeTint);
			}
			if (themeShade != null) {
				u.putAttribute("themeShade", themeShade);
			}
			result.putChild("u", u);
		} else if(localName.equalsIgnoreCase("vertAlign")){
			String val = attributes.getValue(PackageUtils.getNamespaceUri(0), "val");
			if (val != null) {
				result.putAttribute("vertAlign", val);
			}
		} else if(localName.equalsIgnoreCase("shd")){
			XmlNode shd = XmlHandler.parseColorAttributes(attributes);
			result.putChild("shd", shd);
		} else if (localName.equalsIgnoreCase("shadow")) {
			XmlNode shadow = new XmlNode();

			String blurRad = attributes.getValue(PackageUtils.getNamespaceUri(0), "w14:blurRad");
			String dist = attributes.getValue(PackageUtils.getNamespaceUri(0), "w14:dist");
			String dir = attributes.getValue(PackageUtils.getNamespaceUri(0), "w14:dir");
			String sx = attributes.getValue(PackageUtils.getNamespaceUri(0), "w14:sx");
			if (blurRad != null) {
				shadow.putAttribute("w14:blurRad", blurRad);
			}
			if (dist != null) {
				shadow.putAttribute("w14:dist", dist);
			}
			if (dir != null) {
				shadow.putAttribute("w14:dir", dir);
			}
			if (sx != null) {
				shadow.putAttribute("w14:sx", sx);
			}
			result.putChild("shadow", shadow);
		} else if(localName.equalsIgnoreCase("textOutline")){
			XmlNode textOutline = new XmlNode();

			String w = attributes.getValue(PackageUtils.getNamespaceUri(0), "w14:w");
			if (w != null) {
				textOutline.putAttribute("w14:w", w);
			}
			result.putChild("textOutline", textOutline);
		} else if(localName.equalsIgnoreCase("vanish")){
			String val = attributes.getValue(PackageUtils.getNamespaceUri(0), "val");
			String vanish = null;
			if (val != null) {
				if (val.equalsIgnoreCase("1") || val.equalsIgnoreCase("true") || val.equalsIgnoreCase("yes")) {
					vanish = "1";
				} else {
					vanish = "0";
				}
			} else {
				vanish = "1";
			}
			result.putAttribute("vanish", vanish);
		} else if(localName.equalsIgnoreCase("noFill")){
			// Fill, hyperlink and unrecognised elements set child and forward the start event to
			// it. Their results arrive in onElementEnd, keyed by the result's name rather than by
			// localName.
			child = new EmptyBlockParser(document);
			child.beginElement(uri, localName, name, attributes);
		} else if(localName.equalsIgnoreCase("solidFill")){
			child = new ColorListParser(document);
			child.beginElement(uri, localName, name, attributes);
		} else if(localName.equalsIgnoreCase("gradFill")){
			child = new GradientParser(document);
			child.beginElement(uri, localName, name, attributes);
		} else if(localName.equalsIgnoreCase("blipFill")){
			child = new BlipFillParser(document);
			child.beginElement(uri, localName, name, attributes);
		} else if(localName.equalsIgnoreCase("pattFill")){
			child = new PatternFillParser(document);
			child.beginElement(uri, localName, name, attributes);
		} else if(localName.equalsIgnoreCase("grpFill")){
			child = new TileParser(document);
			child.beginElement(uri, localName, name, attributes);
		} else if(localName.equalsIgnoreCase("hlinkClick")){
			child = new HyperlinkHandler(document);
			child.beginElement(uri, localName, name, attributes);
		} else if(localName.equalsIgnoreCase("spacing")){
			// spacing and w, like rStyle, sz and szCs, are stored raw, and the value is null when
			// val is absent.
			String val = attributes.getValue(PackageUtils.getNamespaceUri(0), "val");
			result.putAttribute("spacing", val);
		} else if(localName.equalsIgnoreCase("w")) {
			String val = attributes.getValue(PackageUtils.getNamespaceUri(0), "val");
			result.putAttribute("w", val);
		} else if(localName.equalsIgnoreCase("rPrChange")){
			child = getHelper();
			child.beginElement(uri, localName, name, attributes);
		} else {
			child = getHelper();
			child.beginElement(uri, localName, name, attributes);
		}
	}

	@Override
	public void onElementInit(String uri, String localName, String name, Attributes attributes) {
		result = new RunProperties();
		// Attributes on the element itself are read by qualified name and copied raw. For example,
		// b="1" stays "1" and b="true" stays "true", unlike nested b elements, which are
		// normalised to "1" or "0".
		String sz = attributes.getValue("sz");
		String b = attributes.getValue("b");
        String i = attributes.getValue("i");
		String u = attributes.getValue("u");
        String strike = attributes.getValue("strike");
		if(sz != null){
			result.putAttribute("sz", sz);
		}
		if(b != null){
			result.putAttribute("b", b);
		}
        if(i != null){
            result.putAttribute("i", i);
        }
		if(u != null){
			// A u attribute is wrapped as a child node with val, matching the node a nested u
			// element produces, so readers find underline in one place.
			XmlNode uNode = new XmlNode();
            uNode.putAttribute("val", u);
			result.putChild("u", uNode);
		}
        if(strike != null){
            result.putAttribute("strike", strike);
        }
	}

	@Override
	public void onElementEnd(String uri, String localName, String name) {
        XmlNode node = child.getResult();
        if (node == null) return;
        String name2 = node.name;
        result.putChild(name2, node);
	}

}
