package com.SyneDor.export;

import com.quaviza.xml.XmlSaxWriter;

import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

import org.xml.sax.helpers.AttributesImpl;

/**
 * One node of the edited content written through Canvas2: a tag, an optional text or style, and
 * children keyed by their export ids.
 */
public class ExportNode
{
  public final String tag;
  public String id = null;
  public String text = null;
  public Object style = null;
  /** Set on content the edit deleted. */
  public boolean deleted = false;
  /** Set on a paragraph element, clear on a table. */
  public boolean paragraph = false;
  public final Map children = new LinkedHashMap();

  public ExportNode( String tag )
  {
    this.tag = tag;
  }

  public void addChildren( HashMap nodes )
  {
    if ( nodes != null )
    {
      this.children.putAll( nodes );
    }
  }

  /**
   * Writes the node as an element of its tag with its key, deleted="true" when deleted, its text
   * and its children each under its own key. A child without a node (the paragraphs merged into
   * another, "p_3mergeP") is an empty "merged" element.
   */
  public void write( XmlSaxWriter writer, String key )
  {
    AttributesImpl attributes = new AttributesImpl();
    if ( key != null )
    {
      attributes.addAttribute( "", "key", "key", "CDATA", key );
    }
    if ( this.deleted )
    {
      attributes.addAttribute( "", "deleted", "deleted", "CDATA", "true" );
    }
    writer.startElement( "", this.tag, this.tag, attributes );
    if ( this.text != null )
    {
      writer.characters( this.text.toCharArray(), 0, this.text.length() );
    }
    for ( Iterator it = this.children.entrySet().iterator(); it.hasNext(); )
    {
      Map.Entry child = (Map.Entry)it.next();
      ExportNode node = child.getValue() != null ? (ExportNode)child.getValue() : new ExportNode( "merged" );
      node.write( writer, (String)child.getKey() );
    }
    writer.endElement( "", this.tag, this.tag );
  }
}
