package com.SyneDor.export;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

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
}
