package com.SyneDor.layout;

import android.graphics.RectF;

import com.SyneDor.export.Canvas2;
import com.SyneDor.selection.HitInfo;
import com.quaviza.graphics.FilterCanvas;
import com.quaviza.layout2.DocumentStyle;
import com.quaviza.layout2.ListItem;

import java.util.ArrayList;
import java.util.List;

/**
 * A block of a page's flow, a paragraph (BlockLayout) or a table (TableElement), laid out and
 * asked for per page index. The defaults stand for a block with no content.
 */
public abstract class ElementGroup
{
  public DocumentStyle documentStyle = new DocumentStyle();
  /** Edits of the block; null while it is unedited. */
  public ChangeTracker changeTracker = null;
  /** Height taken by the last layout. */
  public float layoutHeight = 0;
  /** 1 for a block holding a page break. */
  public int spanCount = 0;
  /** Set while shapes of the block wait to be placed on a page. */
  public boolean hasPending = false;
  /** Set on a block whose lines are not recorded by addLine. */
  public boolean suppressLines = false;
  /** The table cell holding the block; null in the body. */
  public FloatingObject parentCell = null;
  /** The lines laid out so far, as (x, y, x + width, y). */
  public final List lineBoxes = new ArrayList();

  public DocumentStyle getStyle()
  {
    return this.documentStyle;
  }

  /** The block's paragraph formatting, as the .doc processes name it. */
  public DocumentStyle getBlockState()
  {
    return this.documentStyle;
  }

  public FloatingObject getParentCell()
  {
    return this.parentCell;
  }

  public void addLine( float width, float x, float y )
  {
    this.lineBoxes.add( new RectF( x, y, x + width, y ) );
  }

  public abstract void draw( FilterCanvas canvas, int pageIndex );

  public float getHeight( int pageIndex )
  {
    return this.layoutHeight;
  }

  /**
   * Lays the block out into bounds on the renderer's page, after previous. Returns false when it
   * does not fit all on the page.
   */
  public abstract boolean layoutIn( PageRenderer renderer, RectF bounds, ElementGroup previous );

  public void arrange( PageRenderer renderer, boolean force )
  {
  }

  public TableRow getLayoutStyle()
  {
    return null;
  }

  public float getWidth( int pageIndex )
  {
    return 0;
  }

  public boolean hitTest( HitInfo hit, float x, float y, PageRenderer renderer, boolean exact )
  {
    return false;
  }

  public void collectRange( HitInfo start, HitInfo end, ArrayList result, int pageIndex, float offsetX, float offsetY )
  {
  }

  public String getTextBetween( HitInfo start, HitInfo end, int pageIndex )
  {
    return "";
  }

  public Boolean checkFit( HitInfo hit, PageRenderer renderer )
  {
    return null;
  }

  public void insertText( String text, HitInfo hit )
  {
  }

  public boolean removeRun( HitInfo hit )
  {
    return false;
  }

  public int getCellSpan( int index, HitInfo hit )
  {
    return 0;
  }

  public void writeTable( Canvas2 output, int index, String prefix, boolean deleted )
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

  public void setListItem( ListItem item )
  {
  }

  public String getText( int pageIndex )
  {
    return "";
  }

  /** Whether the block is still to be laid out on the page. */
  public boolean canBreakAt( int pageIndex )
  {
    return true;
  }

  /** The layout result of a block already laid out on the page. */
  public boolean isCollapsed( int pageIndex )
  {
    return true;
  }

  public boolean containsRun( HitInfo hit )
  {
    return false;
  }

  public boolean isAtEnd( HitInfo hit )
  {
    return false;
  }

  public void reset()
  {
  }

  public RectF getBounds( int pageIndex )
  {
    return null;
  }

  public void setDirty( boolean dirty )
  {
  }

  public TextLayout getContentLayout()
  {
    return null;
  }

  public void addChild( TextLayout layout )
  {
  }

  public void removeChild( TextLayout layout )
  {
  }

  public void attachTo( ElementGroup group, HitInfo hit )
  {
  }

  /** Puts the block in the table cell. */
  public void attachTo( FloatingObject cell, boolean editing )
  {
    this.parentCell = cell;
  }

  public boolean detach( ElementGroup group )
  {
    return false;
  }

  public void invalidate()
  {
  }

  public void onMode( int mode )
  {
  }

  public void selectCell( HitInfo hit )
  {
  }
}
