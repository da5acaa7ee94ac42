package com.SyneDor.layout;

import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.RectF;
import android.util.SparseArray;
import android.util.SparseIntArray;

import com.SyneDor.export.Canvas2;
import com.SyneDor.export.ExportNode;
import com.SyneDor.selection.HitInfo;
import com.quaviza.drawing.LineStyle;
import com.quaviza.drawing.SeriesFormat;
import com.quaviza.drawing.Style;
import com.quaviza.graphics.FilterCanvas;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * A table cell. Its blocks (groups) are laid out one below the other like a small page, in the
 * table's coordinates, while the renderer's state is the cell. A cell that does not fit on a page
 * goes on with its next block, or the rest of the block, on the next page; its box, the height of
 * its content and the first block are kept per page index. Depth -1 is the table's header as
 * measured for repeating it.
 */
public class FloatingObject
{
  /** The first cell of a vertical merge this hidden cell belongs to. */
  public FloatingObject mergedInto = null;
  /** True for a cell continuing a vertical merge. */
  public Boolean hidden = null;
  public int rowSpan = 1;
  public int rowStart = 0;
  public int colSpan = 1;
  public int colStart = 0;
  public int cellRow = 0;
  public int cellCol = 0;
  /** Set on the last hidden cell of a vertical merge. */
  public boolean lastInSpan = false;
  /** Set on a cell that starts a horizontal merge going on in the next cells. */
  public boolean continued = false;
  public boolean styleApplied = false;
  public SeriesFormat shading = null;
  public TableLayout owner = null;
  public RectStore leftBorder = null;
  public RectStore topBorder = null;
  public RectStore rightBorder = null;
  public RectStore bottomBorder = null;
  /** The cell's own properties: borders and vertical alignment. */
  public TableStyle style = null;
  public List<ElementGroup> groups = new ArrayList();

  private ElementStyle paragraphStyle = null;
  private float width = 0;
  private float offsetX = 0;
  private float offsetY = 0;
  private boolean exactRow = false;
  private int lastDepth = 0;
  /** Per page index: the cell's box in the table's coordinates. */
  private final SparseArray boxes = new SparseArray();
  /** Per page index: the height of the content laid out. */
  private final SparseArray contentHeights = new SparseArray();
  /** Per page index: the first group laid out there, and the first one left for the next page. */
  private final SparseIntArray firstGroups = new SparseIntArray();
  private final SparseIntArray nextGroups = new SparseIntArray();
  /** The group the last hit landed in; edits go there. */
  private ElementGroup activeGroup = null;

  public FloatingObject()
  {
  }

  public float getWidth()
  {
    return this.width;
  }

  public void setWidth( float width )
  {
    this.width = width;
  }

  /** Where the cell starts in the table on the page being laid out. */
  public void setOffset( float x, float y )
  {
    this.offsetX = x;
    this.offsetY = y;
  }

  public void setStyle( Style border )
  {
    LineStyle top = ( this.style != null ) ? this.style.topBorder : null;
    LineStyle left = ( this.style != null ) ? this.style.leftBorder : null;
    LineStyle bottom = ( this.style != null ) ? this.style.bottomBorder : null;
    LineStyle right = ( this.style != null ) ? this.style.rightBorder : null;
    if ( border != null )
    {
      top = ( border.outlineTop != null ) ? border.outlineTop : top;
      left = ( border.outlineLeft != null ) ? border.outlineLeft : left;
      bottom = ( border.outlineBottom != null ) ? border.outlineBottom : bottom;
      right = ( border.outlineRight != null ) ? border.outlineRight : right;
    }
    this.topBorder = ( top != null ) ? new RectStore( top ) : null;
    this.leftBorder = ( left != null ) ? new RectStore( left ) : null;
    this.bottomBorder = ( bottom != null ) ? new RectStore( bottom ) : null;
    this.rightBorder = ( right != null ) ? new RectStore( right ) : null;
    this.styleApplied = true;
  }

  public void setParagraphStyle( ElementStyle style )
  {
    this.paragraphStyle = style;
  }

  private RectF boxAt( int depth )
  {
    return (RectF)this.boxes.get( depth );
  }

  private float heightAt( int depth )
  {
    Float height = (Float)this.contentHeights.get( depth );
    return ( height != null ) ? height : 0;
  }

  /** The first group for a page: where the previous page stopped. */
  private int firstGroupFor( int depth )
  {
    return ( depth > 0 ) ? this.nextGroups.get( depth - 1, 0 ) : 0;
  }

  /**
   * Lays the cell's groups out from its offset down to limit, on the renderer's page. Returns
   * false when they do not all fit; the rest goes on the next page.
   */
  public boolean fitRow( PageRenderer page, float limit, LineSpacing row )
  {
    int depth = page.getDepth();
    this.lastDepth = depth;
    this.exactRow = ( row != null ) && ( row.lineRule == LineRule.exact );
    int first = firstGroupFor( depth );
    this.firstGroups.put( depth, first );
    this.boxes.put( depth, new RectF( this.offsetX, this.offsetY, this.offsetX + this.width, this.offsetY ) );
    Object previousState = page.swapTag( this );
    boolean fits = true;
    float y = this.offsetY;
    int next = this.groups.size();
    try
    {
      ElementGroup previous = null;
      for ( int i = first; i < this.groups.size(); i++ )
      {
        ElementGroup group = (ElementGroup)this.groups.get( i );
        group.parentCell = this;
        RectF area = new RectF( this.offsetX, y, this.offsetX + this.width, Math.max( limit, y ) );
        boolean groupFits = group.layoutIn( page, area, previous );
        y += group.getHeight( depth );
        if ( !groupFits || page.isAttached() )
        {
          fits = false;
          next = i;
          break;
        }
        previous = group;
      }
    }
    finally
    {
      page.swapTag( previousState );
    }
    this.nextGroups.put( depth, next );
    this.contentHeights.put( depth, y - this.offsetY );
    return fits;
  }

  /**
   * The row ends at bottom: the cell's box on the page reaches down to it. The first cell placed
   * on an empty page makes it hold content.
   */
  public void placeAt( PageRenderer page, float bottom, float limit )
  {
    RectF box = boxAt( page.getDepth() );
    if ( box == null )
    {
      box = new RectF( this.offsetX, this.offsetY, this.offsetX + this.width, this.offsetY );
      this.boxes.put( page.getDepth(), box );
    }
    box.bottom = Math.max( bottom, box.top );
    if ( ( page.getDepth() >= 0 ) && ( page.getState() == page ) && page.isEmpty() && ( box.height() > 0 ) )
    {
      page.reset();
    }
  }

  /** The height of the content the cell holds on the page. */
  public float measureHeight( int depth )
  {
    return heightAt( depth );
  }

  /**
   * The height the content of a merged cell needs from its first row: its header height, or the
   * content laid out on every page.
   */
  public float baseWidth( boolean header )
  {
    if ( header )
    {
      return heightAt( -1 );
    }
    float height = 0;
    for ( int i = 0; i < this.contentHeights.size(); i++ )
    {
      if ( ( this.contentHeights.keyAt( i ) >= 0 ) && ( this.contentHeights.keyAt( i ) <= this.lastDepth ) )
      {
        height += (Float)this.contentHeights.valueAt( i );
      }
    }
    return height;
  }

  /**
   * Undoes the cell's layout on the renderer's page, so that it can be laid out again there or
   * on the next page.
   */
  public void visit( PageRenderer page, boolean force )
  {
    int depth = page.getDepth();
    if ( this.boxes.get( depth ) == null )
    {
      return;
    }
    int first = this.firstGroups.get( depth, 0 );
    int next = this.nextGroups.get( depth, this.groups.size() );
    Object previousState = page.swapTag( this );
    try
    {
      for ( int i = Math.min( next, this.groups.size() - 1 ); i >= first; i-- )
      {
        ( (ElementGroup)this.groups.get( i ) ).arrange( page, force );
      }
    }
    finally
    {
      page.swapTag( previousState );
    }
    this.boxes.remove( depth );
    this.contentHeights.remove( depth );
    this.firstGroups.delete( depth );
    this.nextGroups.delete( depth );
    removeSegments( depth );
  }

  private void removeSegments( int depth )
  {
    RectStore[] borders = { this.topBorder, this.leftBorder, this.bottomBorder, this.rightBorder };
    for ( RectStore border : borders )
    {
      if ( border != null )
      {
        border.removeRects( depth );
      }
    }
  }

  /**
   * Whether the cell's text may run past its frame: a row of exact height clips it instead of
   * moving it to the next page.
   */
  public boolean canFit( float height, PageRenderer page )
  {
    return this.exactRow;
  }

  /** Fills the cell's shading and draws its borders on the page. */
  public void drawBack( FilterCanvas canvas, int depth )
  {
    RectF box = boxAt( depth );
    if ( box == null )
    {
      return;
    }
    if ( ( this.shading != null ) && ( this.shading.color != 0 ) )
    {
      Paint paint = new Paint();
      paint.setStyle( Paint.Style.FILL );
      paint.setColor( this.shading.color );
      canvas.drawRect( box, paint );
    }
    else if ( ( this.paragraphStyle != null ) && ( this.paragraphStyle.shading != null ) )
    {
      this.paragraphStyle.shading.draw( canvas, box );
    }
    PointF limit = new PointF( box.right, box.bottom );
    if ( this.topBorder != null )
    {
      this.topBorder.drawRects( canvas, new PointF( box.left, box.top ), limit, depth );
    }
    if ( this.leftBorder != null )
    {
      this.leftBorder.drawRects( canvas, new PointF( box.left, box.top ), limit, depth );
    }
    if ( this.bottomBorder != null )
    {
      this.bottomBorder.drawRects( canvas, new PointF( box.left, box.bottom ), limit, depth );
    }
    if ( this.rightBorder != null )
    {
      this.rightBorder.drawRects( canvas, new PointF( box.right, box.top ), limit, depth );
    }
  }

  /**
   * Draws the cell's content on the page. Its text is kept per page index, so the renderer's
   * page index is the depth while it draws.
   */
  public void drawFront( FilterCanvas canvas, int depth )
  {
    if ( boxAt( depth ) == null )
    {
      return;
    }
    PageRenderer page = (PageRenderer)canvas.page;
    int pageIndex = page.pageIndex;
    page.pageIndex = depth;
    try
    {
      int next = this.nextGroups.get( depth, this.groups.size() );
      for ( int i = this.firstGroups.get( depth, 0 ); ( i <= next ) && ( i < this.groups.size() ); i++ )
      {
        ( (ElementGroup)this.groups.get( i ) ).draw( canvas, depth );
      }
    }
    finally
    {
      page.pageIndex = pageIndex;
    }
  }

  /** The cell's left on the page. */
  public float getRowX( int depth )
  {
    RectF box = boxAt( depth );
    return this.owner.getRowX( depth ) + ( ( box != null ) ? box.left : this.offsetX );
  }

  /** The cell's top on the page. */
  public float getRowY( int depth )
  {
    RectF box = boxAt( depth );
    return this.owner.getRowY( depth ) + ( ( box != null ) ? box.top : this.offsetY );
  }

  public float getAbsoluteLeft()
  {
    return ( ( this.owner != null ) ? this.owner.getAbsoluteLeft() : 0 ) + this.offsetX;
  }

  public float getAbsoluteTop()
  {
    return ( ( this.owner != null ) ? this.owner.getAbsoluteTop() : 0 ) + this.offsetY;
  }

  public boolean hasContent()
  {
    return this.groups.size() > 0;
  }

  public void refresh()
  {
    for ( Object group : this.groups )
    {
      ( (ElementGroup)group ).reset();
    }
  }

  /**
   * Puts a "tc" node under a "tc_" id made of the table's, row's and column's indexes into cells,
   * holding what each edited group of the cell writes, with the group's index after the cell's id.
   */
  public void writeCell( HashMap cells, int table, int row, int col, String prefix )
  {
    String id = table + "_" + row + "_" + col;
    if ( ( prefix != null ) && ( prefix.length() > 0 ) )
    {
      id = prefix + "_" + id;
    }
    Canvas2 edited = new Canvas2();
    for ( int i = 0; i < this.groups.size(); i++ )
    {
      ElementGroup group = this.groups.get( i );
      if ( group.changeTracker != null )
      {
        group.writeTable( edited, i, id, false );
      }
    }
    if ( edited.getRootNode().children.size() > 0 )
    {
      ExportNode cell = edited.createNode( "tc" );
      cell.children.putAll( edited.getRootNode().children );
      cells.put( "tc_" + id, cell );
    }
  }

  /**
   * Finds the group under the point, which is in page coordinates; hit's offset becomes the
   * table's origin, so its bounds come out in page coordinates too. A point right of the cell is
   * left to the cells after it; the row's last cell takes it.
   */
  public boolean hitTest( HitInfo hit, float x, float y, PageRenderer page, boolean exact )
  {
    int depth = page.getDepth();
    if ( ( x > getRowX( depth ) + this.width ) && ( this.cellCol < this.owner.rowCells.get( this.cellRow ).size() - 1 ) )
    {
      return false;
    }
    float originX = this.owner.getRowX( depth );
    float originY = this.owner.getRowY( depth );
    hit.offsetX = originX;
    hit.offsetY = originY;
    int next = this.nextGroups.get( depth, this.groups.size() );
    for ( int i = this.firstGroups.get( depth, 0 ); ( i <= next ) && ( i < this.groups.size() ); i++ )
    {
      ElementGroup group = (ElementGroup)this.groups.get( i );
      if ( group.hitTest( hit, x - originX, y - originY, page, exact ) )
      {
        this.activeGroup = group;
        return true;
      }
    }
    return false;
  }

  public boolean collectHitRects( ArrayList rects, int depth, float offsetX, float offsetY, boolean all )
  {
    boolean found = false;
    int next = this.nextGroups.get( depth, this.groups.size() );
    for ( int i = this.firstGroups.get( depth, 0 ); ( i <= next ) && ( i < this.groups.size() ); i++ )
    {
      found = ( (ElementGroup)this.groups.get( i ) ).collectHitRects( rects, depth, offsetX + this.owner.getRowX( depth ),
          offsetY + this.owner.getRowY( depth ), all ) || found;
    }
    return found;
  }

  public int countMatches( String query )
  {
    int count = 0;
    for ( Object group : this.groups )
    {
      count += ( (ElementGroup)group ).countMatches( query );
    }
    return count;
  }

  public void appendCellRange( HitInfo start, HitInfo end, ArrayList rects, int depth )
  {
    if ( this.activeGroup != null )
    {
      this.activeGroup.collectRange( start, end, rects, depth, this.owner.getRowX( depth ), this.owner.getRowY( depth ) );
    }
  }

  public String getCellText( HitInfo start, HitInfo end, int depth )
  {
    return ( this.activeGroup != null ) ? this.activeGroup.getTextBetween( start, end, depth ) : "";
  }

  public Boolean applySelection( HitInfo hit, PageRenderer page )
  {
    return ( this.activeGroup != null ) ? this.activeGroup.checkFit( hit, page ) : null;
  }

  public void applyStyle( String text, HitInfo hit )
  {
    if ( this.activeGroup != null )
    {
      this.activeGroup.insertText( text, hit );
    }
  }

  public boolean containsPoint( HitInfo hit )
  {
    return ( this.activeGroup != null ) && this.activeGroup.removeRun( hit );
  }

  public int getCellSpan( int direction, HitInfo hit )
  {
    return ( this.activeGroup != null ) ? this.activeGroup.getCellSpan( direction, hit ) : 0;
  }

  /** Puts the caret in the cell's first group. */
  public void selectCell( HitInfo hit )
  {
    if ( this.groups.size() > 0 )
    {
      this.activeGroup = (ElementGroup)this.groups.get( 0 );
      this.activeGroup.selectCell( hit );
    }
  }
}
