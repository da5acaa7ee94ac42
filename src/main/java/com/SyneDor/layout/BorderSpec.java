package com.SyneDor.layout;

import android.graphics.Color;

/**
 * The border settings of a table cell: the colour as hex text ("RRGGBB").
 */
public class BorderSpec
{
  public String hexColor = null;

  /** The colour as an int; null when unset or not a colour. */
  public Integer getColorInt()
  {
    if ( this.hexColor == null )
    {
      return null;
    }
    try
    {
      return Color.parseColor( '#' + this.hexColor );
    }
    catch ( IllegalArgumentException e )
    {
      return null;
    }
  }
}
