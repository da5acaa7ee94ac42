package com.SyneDor.selection;

import android.graphics.RectF;

import com.quaviza.text2.EditableText;

/**
 * One end of a caret or selection: the item (index) on a page, the line and the character offset
 * in it, a table cell (row, col), and the caret's bounds. The anchor is the other end; a collapsed
 * selection is its own anchor.
 */
public class HitInfo
{
  private Object source = null;
  private HitInfo anchor = null;

  /** Item index in the section, and the page the hit is on. */
  public int index = -1;
  public int page = -1;
  /** Item the caret was in before a join moved it; -1 when none. */
  public int previousIndex = -1;
  public boolean moved = false;
  public boolean changed = false;
  /** Set while an edit is under way; mode 1 is an insert, 2 a deletion. */
  public boolean active = false;
  public int mode = 0;
  public boolean forceLineEnd = false;
  /** Page depth of the layout segment the line belongs to. */
  public int layoutIndex = 0;
  public int lineIndex = 0;
  public int runIndex = 0;
  public int row = -1;
  public int col = -1;
  public int firstCharOffset = -1;
  public int lastCharOffset = -1;
  /** The caret's rect in page units. */
  public RectF bounds = new RectF();
  /** Added to the bounds once they are found: the origin of the cell that holds the text. */
  public float offsetX = 0;
  public float offsetY = 0;
  public EditableText textBlock = null;
  public EditableText run = null;

  private int charOffset = 0;
  /** Length of the segment's text before the caret's line. */
  private int lineLength = 0;

  public HitInfo()
  {
  }

  public HitInfo( Object source )
  {
    this.source = source;
  }

  public Object getSource()
  {
    return this.source;
  }

  public void attach( HitInfo anchor )
  {
    this.anchor = anchor;
  }

  public HitInfo getAnchor()
  {
    return this.anchor;
  }

  /**
   * Takes the offsets of the hit as both ends of the range it covers.
   */
  public void finish()
  {
    this.firstCharOffset = getTextOffset();
    this.lastCharOffset = this.firstCharOffset;
  }

  public void reset()
  {
    this.index = -1;
    this.lineIndex = 0;
    this.runIndex = 0;
    this.row = -1;
    this.col = -1;
    this.charOffset = 0;
    this.lineLength = 0;
    this.bounds.setEmpty();
    this.textBlock = null;
    this.run = null;
  }

  /**
   * Makes the selection an insertion point: the anchor becomes this end.
   */
  public void collapse()
  {
    this.anchor = this;
    finish();
  }

  public void setRow( int row )
  {
    this.row = row;
  }

  public void setCol( int col )
  {
    this.col = col;
  }

  public int getIndex()
  {
    return this.index;
  }

  /** The item index of the selection's start: the anchor's. */
  public int getFirstPos()
  {
    return ( this.anchor != null ) ? this.anchor.index : this.index;
  }

  public int getLastPos()
  {
    return this.index;
  }

  public int getLineIndex()
  {
    return this.lineIndex;
  }

  public void setLineIndex( int lineIndex )
  {
    this.lineIndex = lineIndex;
  }

  public void setLineLength( int length )
  {
    this.lineLength = length;
  }

  public void addLength( int length )
  {
    this.lineLength += length;
  }

  /** Offset in the segment's text: the lines before plus the offset in the line. */
  public int getTextOffset()
  {
    return this.lineLength + this.charOffset;
  }

  public void shiftAnchor( int delta )
  {
    if ( ( this.anchor != null ) && ( this.anchor != this ) )
    {
      this.anchor.charOffset += delta;
    }
  }

  public void setCharOffset( int offset )
  {
    this.charOffset = offset;
  }

  public int getCharOffset()
  {
    return this.charOffset;
  }

  public void addOffset( int delta )
  {
    this.charOffset += delta;
  }
}
