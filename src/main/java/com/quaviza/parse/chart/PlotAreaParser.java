/*
 * Builds a PlotArea. onElementStart picks a parser by local name: chart groups go to
 * ChartGroupParser, catAx and dateAx to CategoryAxisParser, valAx to ValueAxisParser, layout to
 * LayoutParser, spPr to ShapePropsParser, and the rest to the helper. onElementEnd classifies the
 * child result by the same name. Chart groups get a chartType attribute and the CHART type, axes
 * and layout get their own types, and all of these are appended in document order. Any other
 * result is stored under its name.
 */
package com.quaviza.parse.chart;

import com.quaviza.model.XmlHandler;
import com.quaviza.model.PackageUtils;
import com.quaviza.model.XmlNode;
import com.quaviza.ooxml.chart.PlotArea;
import com.quaviza.parser.ElementHandler;

import org.xml.sax.Attributes;

public class PlotAreaParser extends ElementHandler {

	public PlotAreaParser(XmlHandler document){
		super(document);
	}

	@Override
	public void onElementStart(String uri, String localName,
			String qName, Attributes attributes) {
	    // All thirteen chart-group names share ChartGroupParser. The chart type is
	    // recovered only on close, from the element name.
	    if ((localName.equalsIgnoreCase("barChart")) || (localName.equalsIgnoreCase("bar3DChart")) || (localName.equalsIgnoreCase("lineChart")) || (localName.equalsIgnoreCase("line3DChart")) || (localName.equalsIgnoreCase("pieChart")) || (localName.equalsIgnoreCase("pie3DChart")) || (localName.equalsIgnoreCase("areaChart")) || (localName.equalsIgnoreCase("area3DChart")) || (localName.equalsIgnoreCase("scatterChart")) || (localName.equalsIgnoreCase("doughnutChart")) || (localName.equalsIgnoreCase("radarChart")) || (localName.equalsIgnoreCase("bubbleChart")) || (localName.equalsIgnoreCase("stockChart")))
	    {
	      // The group is given no hint of its type, so onElementEnd must recognise the same
	      // thirteen names. A name added here but not there would be parsed, but it would fall
	      // through to the keyed putChild branch.
	      this.child = new ChartGroupParser(this.document);
	      this.child.beginElement(uri, localName, qName, attributes);
	    }
		else if (localName.equalsIgnoreCase("catAx") || (localName.equalsIgnoreCase("dateAx")))
		{
			// catAx and dateAx share one parser and, on close, one type, so a date axis is stored
			// exactly like a category axis.
			this.child = new CategoryAxisParser(this.document);
			this.child.beginElement(uri, localName, qName, attributes);
			return;
		}
	    else if (localName.equalsIgnoreCase("valAx"))
	    {
	      this.child = new ValueAxisParser(this.document);
	      this.child.beginElement(uri, localName, qName, attributes);
	    }
	    else if (localName.equalsIgnoreCase("layout"))
	    {
	      this.child = new LayoutParser(this.document);
	      this.child.beginElement(uri, localName, qName, attributes);
	    }
		else if (localName.equalsIgnoreCase("spPr"))
		{
			// spPr is not one of the typed cases on close, so its result is stored by name through
			// putChild.
			this.child = new com.quaviza.i.drawing.ShapePropsParser(this.document);
			this.child.beginElement(uri, localName, qName, attributes);
			return;
		}
	    else
	    {
	      this.child = getHelper();
	      this.child.beginElement(uri, localName, qName, attributes);
	    }
	}

	@Override
	public void onElementInit(String uri, String localName,
			String qName, Attributes attributes) {
		this.result = new PlotArea();
	}

	@Override
	public void onElementEnd(String uri, String localName,
			String qName) {
	    // Worked case: a bar3DChart closes with chartType "barChart" and type CHART and is
	    // appended; a later valAx is appended as VALUE_AXIS, so the children keep the order group,
	    // then axis. line3DChart, pie3DChart and area3DChart are folded into their flat chartType
	    // in the same way.
	    XmlNode childNode = this.child.getResult();
	    if (childNode != null)
	    {
	      if ((localName.equalsIgnoreCase("barChart")) || (localName.equalsIgnoreCase("bar3DChart"))) {
	    	  childNode.setAttribute("chartType", "barChart");
	    	  childNode.type = PackageUtils.CHART;
	    	  this.result.addChild(childNode);
	      } else if ((localName.equalsIgnoreCase("lineChart")) || (localName.equalsIgnoreCase("line3DChart"))) {
	    	  childNode.setAttribute("chartType", "lineChart");
	        childNode.type = PackageUtils.CHART;
	        this.result.addChild(childNode);
	      }
	      else if ((localName.equalsIgnoreCase("pieChart")) || (localName.equalsIgnoreCase("pie3DChart"))) {
	        childNode.setAttribute("chartType", "pieChart");
	        childNode.type = PackageUtils.CHART;
	        this.result.addChild(childNode);
	      } else if (localName.equalsIgnoreCase("scatterChart")) {
	        childNode.setAttribute("chartType", "scatterChart");
	        childNode.type = PackageUtils.CHART;
	        this.result.addChild(childNode);
	      }
	      // the same chain continues with the remaining chart groups, axes and layout
	      else if ((localName.equalsIgnoreCase("areaChart")) || (localName.equalsIgnoreCase("area3DChart"))) {
	        childNode.setAttribute("chartType", "areaChart");
	        childNode.type = PackageUtils.CHART;
	        this.result.addChild(childNode);
	      } else if (localName.equalsIgnoreCase("doughnutChart")) {
	        childNode.setAttribute("chartType", "doughnutChart");
	        childNode.type = PackageUtils.CHART;
	        this.result.addChild(childNode);
	      } else if (localName.equalsIgnoreCase("radarChart")) {
	        childNode.setAttribute("chartType", "radarChart");
	        childNode.type = PackageUtils.CHART;
	        this.result.addChild(childNode);
	      } else if (localName.equalsIgnoreCase("bubbleChart")) {
	        childNode.setAttribute("chartType", "bubbleChart");
	        childNode.type = PackageUtils.CHART;
	        this.result.addChild(childNode);
	      } else if (localName.equalsIgnoreCase("stockChart")) {
	        childNode.setAttribute("chartType", "stockChart");
	        childNode.type = PackageUtils.CHART;
	        this.result.addChild(childNode);
	      } else if (localName.equalsIgnoreCase("valAx")) {
	        childNode.type = PackageUtils.VALUE_AXIS;
	        this.result.addChild(childNode);
	      } else if (localName.equalsIgnoreCase("catAx") || (localName.equalsIgnoreCase("dateAx"))) {
	        childNode.type = PackageUtils.CATEGORY_AXIS;
	        this.result.addChild(childNode);
	      } else if (localName.equalsIgnoreCase("layout")) {
	        childNode.type = PackageUtils.LAYOUT;
	        this.result.addChild(childNode);
	      } else {
	        this.result.putChild(localName, childNode);
	      }
	    }
	}

	@Override
	public void onCharacters (char[] ch, int start, int length){} 
	
}
