package com.SyneDor.export;

import com.quaviza.layout2.CharStyle;

import java.util.HashMap;

/**
 * Collects the edited content of a document: the values of changed runs, and the paragraph and
 * table elements holding them under ids of the form "prefix_index".
 */
public class Canvas2
{
  private final ExportNode root = new ExportNode( "body" );

  /** The value of a run whose text was all deleted. */
  public Object emptyValue()
  {
    return new ExportNode( "empty" );
  }

  public Object textValue( String text )
  {
    ExportNode node = new ExportNode( "t" );
    node.text = text;
    return node;
  }

  /** The value of a run the edit added, with its character style. */
  public Object styledValue( String text, CharStyle style )
  {
    ExportNode node = new ExportNode( "r" );
    node.text = text;
    node.style = style;
    return node;
  }

  /** The values of the parts merged into a paragraph. */
  public Object mergedValue( HashMap parts )
  {
    ExportNode node = new ExportNode( "merge" );
    node.addChildren( parts );
    return node;
  }

  public ExportNode createNode( String tag )
  {
    return new ExportNode( tag );
  }

  public ExportNode getRootNode()
  {
    return this.root;
  }

  /**
   * Writes an element ("p" or "tbl") with its content under the root, keyed by its id. Content
   * already put under the root (a table's rows) moves under the element.
   */
  public void writeElement( String tag, String id, HashMap content, boolean deleted, boolean paragraph )
  {
    ExportNode node = new ExportNode( tag );
    node.id = id;
    node.deleted = deleted;
    node.paragraph = paragraph;
    node.addChildren( content );
    if ( content != null )
    {
      this.root.children.keySet().removeAll( content.keySet() );
    }
    this.root.children.put( tag + "_" + id, node );
  }
}
