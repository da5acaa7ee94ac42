/*
 * Wraps a TableLayout as a content item in a page flow, registering itself as the table's
 * listener. Height, drawing, hit testing, search, text and export calls go to the table, with
 * zero, empty, false or null results when it is absent. layoutItem records in hasMore whether the
 * table fit. While the table has an active effect, it keeps an anchor point from the first
 * placement and connects or disconnects itself with the renderer. layout resets hasMore and, when
 * asked, the anchor, so the next layoutItem starts a fresh placement. Edits mark a plain BaseState
 * changed, creating it if needed.
 */
package com.SyneDor.layout;

import android.graphics.PointF;
import android.graphics.RectF;

import com.SyneDor.edit.BaseState;
import com.SyneDor.export.Canvas2;
import com.SyneDor.selection.HitInfo;
import com.quaviza.graphics.FilterCanvas;

import java.util.ArrayList;

public class FlowElement extends ContentItem
{
    private TableLayout contentElement;
    /**
     * Set on the first layoutItem pass while an effect is active. Later passes reuse its x, and
     * both layout with resetAnchor and a too-tall first placement clear it.
     */
    private PointF anchorPoint;
    /**
     * Result of the last layoutItem pass; it starts true, layout sets it back to true, and
     * layoutItem returns it unchanged when the table is null.
     */
    private boolean hasMore;
    private Object tag;
    public FlowElement( TableLayout element )
    {
        this.contentElement = null;
        this.anchorPoint = null;
        this.hasMore = true;
        this.tag = null;
        this.contentElement = element;
        this.anchorPoint = null;
        // The table must be non-null, since it is dereferenced here to register this item as its
        // listener.
        element.setListener( this );
    }
    public TableLayout getContentElement()
    {
        return this.contentElement;
    }
    public void setContentElement( TableLayout element )
    {
        this.contentElement = element;
    }

    @Override
    public float getHeight( int pageIndex )
    {
        TableLayout element = this.contentElement;
        // While the table has an active effect, the item takes no height in the flow.
        if ( ( element != null ) && ( !element.hasActiveEffect() ) )
        {
            return element.getRowHeight( pageIndex );
        }
        return 0.0F;
    }

    @Override
    public boolean layoutItem( PageRenderer renderer, RectF bounds, ContentItem previous )
    {
        // The renderer's depth serves as the page index for every row-height check in this pass.
        int pageIndex = renderer.getDepth();
        RectF area = new RectF( bounds );
        TableLayout element = this.contentElement;
        if ( element != null )
        {
            // Zero row height means the table has not yet been laid out on this page; otherwise
            // only isLayoutComplete is read back.
            if ( element.getRowHeight( pageIndex ) == 0.0F )
            {
                TableLayout table = this.contentElement;
                if (table.hasActiveEffect())
                {
                    if (this.anchorPoint == null)
                    {
                        // First placement anchors at the area's top-left; applyCellPoint may move
                        // the point, and the moved point becomes the area's origin.
                        PointF point = new PointF(area.left, area.top);
                        this.anchorPoint = point;
                        table.applyCellPoint(renderer, point);
                        area.left = point.x;
                        area.top = point.y;
                        // Read before layoutRowsFrom runs, so the check below sees the page as it
                        // was before this table.
                        boolean wasEmpty = renderer.isEmpty();
                        boolean fits = table.layoutRowsFrom(renderer, area, bounds.top);
                        this.hasMore = fits;
                        table.updateCellOffset(renderer);
                        // Too tall for a page that already holds content
                        if ((!wasEmpty) && (((int) table.getRowHeight(pageIndex)) > bounds.height()))
                        {
                            // The height is truncated to int before the comparison. With a
                            // 300-unit area, 412.7 becomes 412 and the table is pulled back, while
                            // 300.9 becomes 300 and is kept. Pulling back visits the effect with
                            // force, clears the anchor and reports no more. On an empty page this
                            // check is skipped.
                            table.visitEffect(renderer, true);
                            this.anchorPoint = null;
                            renderer.disconnect(this);
                            this.hasMore = false;
                        }
                        else if (!fits)
                        {
                            renderer.disconnect(this);
                        }
                        // Connects whenever the table ended up with height on this page, even
                        // after one of the disconnects above.
                        if (table.getRowHeight(pageIndex) > 0.0F)
                        {
                            renderer.connect(this);
                        }
                    }
                    else
                    {
                        // Later passes keep the current top but reuse the anchor's x and lay out
                        // the whole table; connect always follows, after a disconnect when it did
                        // not fit.
                        area.left = this.anchorPoint.x;
                        boolean fits = table.layoutTable(renderer, area);
                        this.hasMore = fits;
                        if (!fits)
                        {
                            renderer.disconnect(this);
                        }
                        renderer.connect(this);
                    }
                }
                else
                {
                    // Without an effect, the table is laid out directly, with no anchor and no
                    // renderer connection.
                    boolean fits = table.layoutTable(renderer, area);
                    this.hasMore = fits;
                }
            }
            else
            {
                this.hasMore = element.isLayoutComplete( pageIndex );
            }
        }
        return this.hasMore;
    }

    @Override
    public void layout( PageRenderer renderer, boolean force, boolean resetAnchor, boolean includeEffects )
    {
        TableLayout element = this.contentElement;
        // With an effect active, the table is visited only when resetAnchor or includeEffects asks
        // for it.
        if ( ( element != null ) && ( ( !element.hasActiveEffect() ) || ( resetAnchor ) || ( includeEffects ) ) )
        {
            element.visitEffect( renderer, force );
            // Clearing the anchor makes the next layoutItem take the first-placement branch again.
            this.hasMore = true;
            if ( resetAnchor )
            {
                this.anchorPoint = null;
            }
        }
    }

    @Override
    public void draw( FilterCanvas canvas, int pageIndex )
    {
        canvas.save();
        // Drawn only when the table has height on this page; the table's own draw is given no page
        // index.
        if ( ( this.contentElement != null ) && ( this.contentElement.getRowHeight( pageIndex ) > 0.0F ) )
        {
            this.contentElement.draw( canvas );
        }
        canvas.restore();
    }

    @Override
    public int getSpanCount()
    {
        int count;
        TableLayout element = this.contentElement;
        if ( element != null )
        {
            count = element.spanCount;
        }
        else
        {
            count = 0;
        }
        return count;
    }

    @Override
    public TableRow getLayoutStyle()
    {
        TableLayout element = this.contentElement;
        TableRow style;
        if ( element != null )
        {
            style = element.getLayoutStyle();
        }
        else
        {
            style = null;
        }
        return style;
    }

    @Override
    public boolean hasActiveEffect()
    {
        TableLayout element = this.contentElement;
        return element != null && element.hasActiveEffect();
    }

    public void layoutItems( PageRenderer renderer, ArrayList items, float x, float y, float width )
    {
        TableLayout element = this.contentElement;
        if ( element != null )
        {
            element.drawWithEffect( renderer, items, x, y, width );
        }
    }

    public void setTag( Object tag )
    {
        this.tag = tag;
    }

    public Object getTag()
    {
        return this.tag;
    }

    @Override
    public int countMatches( String query )
    {
        TableLayout element = this.contentElement;
        int count;
        if ( element != null )
        {
            count = element.countMatches( query );
        }
        else
        {
            count = 0;
        }
        return count;
    }

    @Override
    public boolean collectHitRects( ArrayList result, int pageIndex, float offsetX, float offsetY, boolean all )
    {
        TableLayout element = this.contentElement;
        return element != null && element.collectHitRects( result, pageIndex, offsetX, offsetY, all );
    }

    @Override
    public RectF getRect( int pageIndex )
    {
        TableLayout element = this.contentElement;
        RectF bounds;
        if ( element != null )
        {
            bounds = element.getBounds( pageIndex );
        }
        else
        {
            bounds = null;
        }
        return bounds;
    }

    @Override
    public boolean hitTest( HitInfo hit, float x, float y, PageRenderer renderer, boolean exact )
    {
        TableLayout element = this.contentElement;
        return element != null && element.hitTest( hit, x, y, renderer, exact );
    }

    @Override
    public void collectRange( HitInfo start, HitInfo end, ArrayList result, int pageIndex )
    {
        TableLayout element = this.contentElement;
        if ( element != null )
        {
            element.appendCellRange( start, end, result, pageIndex );
        }
    }

    @Override
    public Boolean checkFit( HitInfo hit, PageRenderer renderer )
    {
        TableLayout element = this.contentElement;
        // Returns null without a table; otherwise it returns the result of applySelection.
        return element == null ? null : element.applySelection( hit, renderer );
    }

    @Override
    public void insertText( String text, HitInfo hit )
    {
        TableLayout element = this.contentElement;
        if ( element != null )
        {
            // The text goes to applyStyle, and the state is then marked changed whatever that call
            // did.
            element.applyStyle( text, hit );
            if ( this.state == null )
            {
                this.state = new BaseState();
            }
            this.state.markChanged();
        }
    }

    @Override
    public boolean removeRun( HitInfo hit )
    {
        TableLayout element = this.contentElement;
        if ( element != null )
        {
            // The result of containsPoint is both what is reported as removed and what decides
            // whether the state is marked changed.
            boolean removed = element.containsPoint( hit );
            if ( removed )
            {
                if ( this.state == null )
                {
                    this.state = new BaseState();
                }
                this.state.markChanged();
            }
            return removed;
        }
        return false;
    }

    @Override
    public void writeContent( Canvas2 output, int pageIndex )
    {
        // Output is written only once a state exists and reports isApplied; the hidden flag is
        // passed on rather than stopping the write.
        if ( ( this.contentElement != null ) && ( this.state != null ) && ( this.state.isApplied() ) )
        {
            this.contentElement.writeTable( output, pageIndex, "", this.state.isHidden() );
        }
    }

    @Override
    public int getCellSpan( int index, HitInfo hit )
    {
        TableLayout element = this.contentElement;
        int span;
        if ( element != null )
        {
            span = element.getCellSpan( index, hit );
        }
        else
        {
            span = 0;
        }
        return span;
    }

    @Override
    public void reset()
    {
        TableLayout element = this.contentElement;
        // Cells are refreshed only with an applied state; bump(1) runs in every case.
        if ( ( element != null ) && ( this.state != null ) && ( this.state.isApplied() ) )
        {
            element.refreshCells();
        }
        this.bump( 1 );
    }

    @Override
    public String getTextBetween( HitInfo start, HitInfo end, int pageIndex )
    {
        TableLayout element = this.contentElement;
        String text;
        if ( element != null )
        {
            text = element.getCellText( start, end, pageIndex );
        }
        else
        {
            text = "";
        }
        return text;
    }

    public void drawContent( HitInfo hit )
    {
        TableLayout element = this.contentElement;
        if ( element != null )
        {
            element.selectCell( hit );
        }
    }
}
