/*
 * Optional paragraph spacing, indent and line-spacing values, each null until set. copyFrom
 * overwrites all six with the source's values, nulls included, and does nothing for a null source.
 */
package com.quaviza.layout2;

public class ParagraphSpacing
{
  public Float spacingBefore = null;
  public Float spacingAfter = null;
  public Float indentFirst = null;
  public Float indentLeft = null;
  public Float indentRight = null;
  public Float lineSpacing = null;

  public void copyFrom( final ParagraphSpacing from )
  {
    if ( from != null )
    {
      this.spacingBefore = from.spacingBefore;
      this.spacingAfter = from.spacingAfter;
      this.indentFirst = from.indentFirst;
      this.indentLeft = from.indentLeft;
      this.indentRight = from.indentRight;
      this.lineSpacing = from.lineSpacing;
    }
  }
}
