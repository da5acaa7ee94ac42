/*
 * Builds a Graphic node named "graphicData" from a graphic data element by sending each child tag
 * to a dedicated handler. onElementInit must run first, because every other path adds to the
 * result it creates. Table, alternate-content, OLE, picture, shape and group children are parsed
 * by a child handler, and onElementEnd appends that handler's result. relIds and chart are instead
 * turned into nodes directly inside onElementStart.
 */
package com.quaviza.i.drawing;

import com.quaviza.h.shape.Graphic;
import com.quaviza.h.shape.TableCell;
import com.quaviza.model.PackageUtils;
import com.quaviza.model.XmlHandler;
import com.quaviza.model.XmlNode;
import com.quaviza.parser.ElementHandler;

import org.xml.sax.Attributes;

/**
 * <p>Parses graphicData: tables, diagram relationship ids, charts, OLE objects,
 * pictures, shapes and groups are added as children.</p>
 */   
public class GraphicDataHandler extends ElementHandler
{
	public GraphicDataHandler(XmlHandler handler){
		super(handler);
	}

	@Override
	public void onElementStart(String uri, String tag, String originalTag, Attributes attributes){
		
		XmlNode chart;
		XmlNode found = null;
		
		// Tag matching here and below is case-insensitive, so "TBL" takes the same branch as
		// "tbl".
		if (tag.equalsIgnoreCase("tbl")){
			// The table goes to the document's current section rather than to a new handler, so
			// its result is whatever that section returns.
			this.child = this.document.getCurrentSection();
			this.child.beginElement(uri, tag, originalTag, attributes);
		}
		else if (tag.equalsIgnoreCase("relIds")){
			XmlNode diagram = null;		
			
			TableCell item = new TableCell();
			// Each of the four relationship attributes is looked up by namespace URI and local
			// name; an absent one is not copied and reaches createElement as null.
			String dm = attributes.getValue( PackageUtils.getNamespaceUri(2), "dm");
			if(dm != null){
				item.putAttribute("dm", dm );	
			}
			String cs = attributes.getValue( PackageUtils.getNamespaceUri(2), "cs");
			if(cs != null){
				item.putAttribute("cs", cs );	
			}
			String qs = attributes.getValue( PackageUtils.getNamespaceUri(2), "qs");
			if(qs != null){
				item.putAttribute("qs", qs );	
			}
			String lo = attributes.getValue( PackageUtils.getNamespaceUri(2), "lo");
			if(lo != null){
				item.putAttribute("lo", lo );	
			}
			if(document != null){
				// With no document the diagram stays null and is still stored under
				// "diagram_node".
				diagram = document.createElement( dm , cs , qs , lo );
			}
			
			
			item.name = "relIds";
			item.putChild("diagram_node", diagram);
			// The relIds node is added here at once, not through onElementEnd.
			this.result.addChild(item);
		}
		else if (tag.equalsIgnoreCase("AlternateContent")){
			this.child = new AlternateContentParser( document );
			this.child.beginElement(uri, tag, originalTag, attributes);
		}
		else if (tag.equalsIgnoreCase("chart")){
			
			chart = new XmlNode();
			chart.name = "chart";
			String id = attributes.getValue( PackageUtils.getNamespaceUri(2), "id");
			if(this.document != null){
				// The chart id is resolved through the document's getStyle lookup, and a missing
				// id attribute is passed along as null.
				found = this.document.getStyle(id);
			}
			//only charts that could be resolved are added
			if(found != null){
				chart.putChild("chart", found);
				this.result.addChild(chart);
			}
		}
		else if(tag.equalsIgnoreCase("oleObj")){
			this.child = new PictureHandler( document );
			this.child.beginElement(uri, tag, originalTag, attributes);
		}			
		else if( tag.equalsIgnoreCase("pic") ){
			this.child = new PictureParser( document );
			this.child.beginElement(uri, tag, originalTag, attributes);
		}
		else if(tag.equalsIgnoreCase("wsp")){
			this.child = new ShapeParser( document );
			this.child.beginElement(uri, tag, originalTag, attributes); 	    		
		}
		else if( tag.equalsIgnoreCase("wgp") || tag.equalsIgnoreCase("wpc") || tag.equalsIgnoreCase("lockedCanvas") ){
			this.child = new GroupShapeHandler( document );
			this.child.beginElement(uri, tag, originalTag, attributes);
		}
		else{
			// Unrecognised tags go to the generic helper, so any node it returns is still appended
			// as a child.
			this.child = this.getHelper();
			this.child.beginElement(uri, tag, originalTag, attributes);		
		}
	}
	
	@Override
	public void onElementInit(String uri, String tag, String originalTag, Attributes attributes){
		//set new graphic for result
		this.result = new Graphic();
		// The "graphicData" name is what GraphicHandler and GraphicFrameHandler recognise when the
		// node reaches them.
		this.result.name = "graphicData";
 	}

	@Override
	public void onElementEnd(String uri, String tag, String originalTag){		
		// Any non-null child result is appended in document order, with no filtering by name.
		XmlNode ret = this.child.getResult();
		if (ret != null){
			this.result.addChild(ret);
		}
	}
  
}
