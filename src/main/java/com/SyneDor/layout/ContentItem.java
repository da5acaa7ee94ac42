package com.SyneDor.layout;

import android.graphics.RectF;

import com.SyneDor.edit.BaseState;
import com.SyneDor.export.Canvas2;
import com.SyneDor.selection.HitInfo;
import com.quaviza.graphics.FilterCanvas;
import com.quaviza.layout2.ListItem;

import java.util.ArrayList;

/**
 * One item of a section's flow: a paragraph or a table. The page renderer lays items out one
 * after another into its page rect; an item that does not fit continues on the next page, and its
 * height, bounds and text are asked for per page index. The defaults stand for an item with no
 * content.
 */
public abstract class ContentItem
{
  /** Edit state; null while the item is unedited. */
  public BaseState state = null;
  /** Set on an item whose page-break count is not reported. */
  public boolean skipSpan = false;
  /** A frozen item takes no text merged into it. */
  public boolean frozen = false;

  private boolean joined = false;
  private int changeCount = 0;

  public boolean isHidden()
  {
    return ( this.state != null ) && this.state.isHidden();
  }

  public boolean isJoined()
  {
    return this.joined;
  }

  public void setJoined( boolean joined )
  {
    this.joined = joined;
  }

  public void setPhase( int phase )
  {
    if ( this.state != null )
    {
      this.state.setPhase( phase );
    }
  }

  /** Counts changes made to the item. */
  public void bump( int count )
  {
    this.changeCount += count;
  }

  public float getHeight( int pageIndex )
  {
    return 0;
  }

  public RectF getRect( int pageIndex )
  {
    return null;
  }

  /**
   * Lays the item out into bounds on the renderer's page, after previous. Returns false when it
   * does not fit all on the page.
   */
  public abstract boolean layoutItem( PageRenderer renderer, RectF bounds, ContentItem previous );

  /** Undoes the layout on the renderer's page so that it can be laid again. */
  public void layout( PageRenderer renderer, boolean force, boolean resetAnchor, boolean includeEffects )
  {
  }

  public abstract void draw( FilterCanvas canvas, int pageIndex );

  public boolean hitTest( HitInfo hit, float x, float y, PageRenderer renderer, boolean exact )
  {
    return false;
  }

  public void collectRange( HitInfo start, HitInfo end, ArrayList result, int pageIndex )
  {
  }

  public String getTextBetween( HitInfo start, HitInfo end, int pageIndex )
  {
    return "";
  }

  public String getText( int pageIndex )
  {
    return "";
  }

  public void insertText( String text, HitInfo hit )
  {
  }

  public Boolean checkFit( HitInfo hit, PageRenderer renderer )
  {
    return null;
  }

  public int getCellSpan( int index, HitInfo hit )
  {
    return 0;
  }

  /** Puts the caret at the item's end; false when it has no place for it. */
  public boolean enter( HitInfo hit )
  {
    return false;
  }

  /** Whether the caret is at the item's start, where a backspace joins it to the one before. */
  public boolean canJoin( HitInfo hit )
  {
    return false;
  }

  public boolean removeRun( HitInfo hit )
  {
    return false;
  }

  /** Merges other, the item after this one, into this item at hit. */
  public void connect( ContentItem other, HitInfo hit )
  {
  }

  /** Hides the item, once merged into the one before it. */
  public void attach()
  {
  }

  public boolean disconnect( ContentItem other )
  {
    return false;
  }

  public void setListItem( ListItem item )
  {
  }

  public ListItem getListItem()
  {
    return null;
  }

  /** 1 for a page break, which ends the page after the item. */
  public int getSpanCount()
  {
    return 0;
  }

  public TableRow getLayoutStyle()
  {
    return null;
  }

  public void setDirty( boolean dirty )
  {
  }

  public int countMatches( String query )
  {
    return 0;
  }

  public boolean collectHitRects( ArrayList result, int pageIndex, float offsetX, float offsetY, boolean all )
  {
    return false;
  }

  public void writeContent( Canvas2 output, int pageIndex )
  {
  }

  public void reset()
  {
  }

  public ElementGroup getElement()
  {
    return null;
  }

  public boolean hasActiveEffect()
  {
    return false;
  }
}
