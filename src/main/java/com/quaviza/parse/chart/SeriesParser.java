/*
 * Parses a chart series element into a SeriesNode. For order, smooth and explosion, onElementStart
 * copies the val attribute straight onto the node; for other tags it picks a parser. onElementEnd
 * then files each parser's non-null result. Value sources are stored under fixed keys, data points
 * under their idx, and trendlines as ordered unnamed children; everything else is keyed by its tag
 * name.
 */
package com.quaviza.parse.chart;

import com.quaviza.model.XmlHandler;
import com.quaviza.model.XmlNode;
import com.quaviza.ooxml.chart.SeriesNode;
import com.quaviza.parser.ElementHandler;
import com.quaviza.parser.NamedElementHandler;
import com.quaviza.i.drawing.ShapePropsParser;

import org.xml.sax.Attributes;

/**
 * Builds a SeriesNode from a series element, sending each child tag to its own parser and copying
 * order, smooth and explosion from their val attributes.
 */
public class SeriesParser extends ElementHandler {

    public SeriesParser(XmlHandler document) {
        super(document);
    }

    @Override
    public void onCharacters(char[] ch, int start, int length) {
    }

    @Override
    public void onElementStart(String uri, String name,
                               String qName, Attributes atts) {

        // Both "yVal" and "val" are read by DataSourceParser and later stored under the same
        // "yVal" key. A series that uses val is therefore read the same way as one that uses yVal.
        if (name.equalsIgnoreCase("yVal") || name.equalsIgnoreCase("val")) {
            child = new DataSourceParser(document);
            child.beginElement(uri, name, qName, atts);
        } else if (name.equalsIgnoreCase("xVal")) {
            child = new DataSourceParser(document);
            child.beginElement(uri, name, qName, atts);
        } else if (name.equalsIgnoreCase("bubbleSize")) {
            child = new DataSourceParser(document);
            child.beginElement(uri, name, qName, atts);
        } else if (name.equalsIgnoreCase("cat")) {
            child = new CategoryDataParser(document);
            child.beginElement(uri, name, qName, atts);
        } else if (name.equalsIgnoreCase("marker")) {
            child = new MarkerParser(document);
            child.beginElement(uri, name, qName, atts);
        } else if (name.equalsIgnoreCase("tx")) {
            child = new TextParser(document);
            child.beginElement(uri, name, qName, atts);
        } else if (name.equalsIgnoreCase("dLbls")) {
            child = new DataLabelsHandler(document);
            child.beginElement(uri, name, qName, atts);
        } else if (name.equalsIgnoreCase("spPr")) {
            child = new ShapePropsParser(document);
            child.beginElement(uri, name, qName, atts);
        } else if (name.equalsIgnoreCase("order")) {
            // order, smooth and explosion have no parser. Each val is copied as a string attribute
            // of the same name, and a missing val leaves that attribute unset.
            String val = atts.getValue("val");
            if (val != null) {
                result.putAttribute("order", val);
            }
        } else if (name.equalsIgnoreCase("smooth")) {
            String val = atts.getValue("val");
            if (val != null) {
                result.putAttribute("smooth", val);
            }
        } else if (name.equalsIgnoreCase("explosion")) {
            // How far the pie slices stand out, in percent of the radius.
            String val = atts.getValue("val");
            if (val != null) {
                result.putAttribute("explosion", val);
            }
        } else if (name.equalsIgnoreCase("pictureOptions")) {
            // pictureOptions is read generically by NamedElementHandler and stored under its tag
            // name.
            child = new NamedElementHandler(document);
            child.beginElement(uri, name, qName, atts);
        } else if (name.equalsIgnoreCase("dPt")) {
            child = new DataPointParser(document);
            child.beginElement(uri, name, qName, atts);
        } else if (name.equalsIgnoreCase("trendline")) {
            child = new TrendlineParser(document);
            child.beginElement(uri, name, qName, atts);
        } else {
            child = getHelper();
            child.beginElement(uri, name, qName, atts);
        }
    }

    @Override
    public void onElementInit(String uri, String name, String qName, Attributes atts) {
        result = new SeriesNode();
    }

    @Override
    public void onElementEnd(String uri, String name, String qName) {
        XmlNode node = child.getResult();
        if (node != null) {
            if (name.equalsIgnoreCase("yVal") || name.equalsIgnoreCase("val")) {
                result.putChild("yVal", node);
            } else if (name.equalsIgnoreCase("xVal")) {
                result.putChild("xVal", node);
            } else if (name.equalsIgnoreCase("bubbleSize")) {
                result.putChild("bubbleSize", node);
            } else if (name.equalsIgnoreCase("dPt")) {
                // data points are keyed by their index
                String idx = node.getAttribute("idx");
                // A point whose result has no idx attribute is dropped. Two points with the same
                // idx, such as "3", share one key.
                if (idx != null) {
                    result.putChild(idx, node);
                }
            } else if (name.equalsIgnoreCase("trendline")) {
                // Trendlines use addChild, so several trendlines are all kept in the order they
                // appear instead of sharing one key.
                result.addChild(node);
            } else {
                // Remaining results, such as cat, marker, tx, dLbls and spPr, are keyed by their
                // tag name as written in the document.
                result.putChild(name, node);
            }
        }
    }

}
