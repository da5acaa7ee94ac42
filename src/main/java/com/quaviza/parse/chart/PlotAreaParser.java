package com.quaviza.parse.chart;

import com.quaviza.model.XmlHandler;
import com.quaviza.model.PackageUtils;
import com.quaviza.model.XmlNode;
import com.quaviza.ooxml.chart.PlotArea;
import com.quaviza.parser.ElementHandler;

import org.xml.sax.Attributes;

/**
 * Parses plotArea into a PlotArea node. Chart groups, axes and layout become typed children, and
 * the rest are stored by name.
 */
public class PlotAreaParser extends ElementHandler {

	public PlotAreaParser(XmlHandler paramContent){
		super(paramContent);
	}

	@Override
	public void onElementStart(String paramString1, String paramString2,
			String paramString3, Attributes paramAttributes) {
	    // All thirteen chart-group names share ChartGroupParser. The chart type is
	    // recovered only on close, from the element name.
	    if ((paramString2.equalsIgnoreCase("barChart")) || (paramString2.equalsIgnoreCase("bar3DChart")) || (paramString2.equalsIgnoreCase("lineChart")) || (paramString2.equalsIgnoreCase("line3DChart")) || (paramString2.equalsIgnoreCase("pieChart")) || (paramString2.equalsIgnoreCase("pie3DChart")) || (paramString2.equalsIgnoreCase("areaChart")) || (paramString2.equalsIgnoreCase("area3DChart")) || (paramString2.equalsIgnoreCase("scatterChart")) || (paramString2.equalsIgnoreCase("doughnutChart")) || (paramString2.equalsIgnoreCase("radarChart")) || (paramString2.equalsIgnoreCase("bubbleChart")) || (paramString2.equalsIgnoreCase("stockChart")))
	    {
	      this.child = new ChartGroupParser(this.document);
	      this.child.beginElement(paramString1, paramString2, paramString3, paramAttributes);
	    }
		else if (paramString2.equalsIgnoreCase("catAx") || (paramString2.equalsIgnoreCase("dateAx")))
		{
			this.child = new CategoryAxisParser(this.document);
			this.child.beginElement(paramString1, paramString2, paramString3, paramAttributes);
			return;
		}
	    else if (paramString2.equalsIgnoreCase("valAx"))
	    {
	      this.child = new ValueAxisParser(this.document);
	      this.child.beginElement(paramString1, paramString2, paramString3, paramAttributes);
	    }
	    else if (paramString2.equalsIgnoreCase("layout"))
	    {
	      this.child = new LayoutParser(this.document);
	      this.child.beginElement(paramString1, paramString2, paramString3, paramAttributes);
	    }
		else if (paramString2.equalsIgnoreCase("spPr"))
		{
			this.child = new com.quaviza.i.drawing.ShapePropsParser(this.document);
			this.child.beginElement(paramString1, paramString2, paramString3, paramAttributes);
			return;
		}
	    else
	    {
	      this.child = getHelper();
	      this.child.beginElement(paramString1, paramString2, paramString3, paramAttributes);
	    }
	}

	@Override
	public void onElementInit(String paramString1, String paramString2,
			String paramString3, Attributes paramAttributes) {
		this.result = new PlotArea();
	}

	@Override
	public void onElementEnd(String paramString1, String paramString2,
			String paramString3) {
	    // chartType folds 3D variants into the plain name. For example, bar3DChart and barChart
	    // both give "barChart", so this attribute does not mark a group as 3D.
	    XmlNode localXmlNode = this.child.getResult();
	    if (localXmlNode != null)
	    {
	      if ((paramString2.equalsIgnoreCase("barChart")) || (paramString2.equalsIgnoreCase("bar3DChart"))) {
	    	  localXmlNode.setAttribute("chartType", "barChart");
	    	  localXmlNode.type = PackageUtils.CHART;
	    	  this.result.addChild(localXmlNode);
	      } else if ((paramString2.equalsIgnoreCase("lineChart")) || (paramString2.equalsIgnoreCase("line3DChart"))) {
	    	  localXmlNode.setAttribute("chartType", "lineChart");
	        localXmlNode.type = PackageUtils.CHART;
	        this.result.addChild(localXmlNode);
	      }
	      else if ((paramString2.equalsIgnoreCase("pieChart")) || (paramString2.equalsIgnoreCase("pie3DChart"))) {
	        localXmlNode.setAttribute("chartType", "pieChart");
	        localXmlNode.type = PackageUtils.CHART;
	        this.result.addChild(localXmlNode);
	      } else if (paramString2.equalsIgnoreCase("scatterChart")) {
	        localXmlNode.setAttribute("chartType", "scatterChart");
	        localXmlNode.type = PackageUtils.CHART;
	        this.result.addChild(localXmlNode);
	      }
	      // the same chain continues with the remaining chart groups, axes and layout
	      else if ((paramString2.equalsIgnoreCase("areaChart")) || (paramString2.equalsIgnoreCase("area3DChart"))) {
	        localXmlNode.setAttribute("chartType", "areaChart");
	        localXmlNode.type = PackageUtils.CHART;
	        this.result.addChild(localXmlNode);
	      } else if (paramString2.equalsIgnoreCase("doughnutChart")) {
	        localXmlNode.setAttribute("chartType", "doughnutChart");
	        localXmlNode.type = PackageUtils.CHART;
	        this.result.addChild(localXmlNode);
	      } else if (paramString2.equalsIgnoreCase("radarChart")) {
	        localXmlNode.setAttribute("chartType", "radarChart");
	        localXmlNode.type = PackageUtils.CHART;
	        this.result.addChild(localXmlNode);
	      } else if (paramString2.equalsIgnoreCase("bubbleChart")) {
	        localXmlNode.setAttribute("chartType", "bubbleChart");
	        localXmlNode.type = PackageUtils.CHART;
	        this.result.addChild(localXmlNode);
	      } else if (paramString2.equalsIgnoreCase("stockChart")) {
	        localXmlNode.setAttribute("chartType", "stockChart");
	        localXmlNode.type = PackageUtils.CHART;
	        this.result.addChild(localXmlNode);
	      } else if (paramString2.equalsIgnoreCase("valAx")) {
	        localXmlNode.type = PackageUtils.VALUE_AXIS;
	        this.result.addChild(localXmlNode);
	      } else if (paramString2.equalsIgnoreCase("catAx") || (paramString2.equalsIgnoreCase("dateAx"))) {
	        localXmlNode.type = PackageUtils.CATEGORY_AXIS;
	        this.result.addChild(localXmlNode);
	      } else if (paramString2.equalsIgnoreCase("layout")) {
	        localXmlNode.type = PackageUtils.LAYOUT;
	        this.result.addChild(localXmlNode);
	      } else {
	        this.result.putChild(paramString2, localXmlNode);
	      }
	    }
	}

	@Override
	public void onCharacters (char[] ch, int start, int length){} 
	
}
