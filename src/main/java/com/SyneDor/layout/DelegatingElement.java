/*
 * Wraps an ElementGroup so it can sit in a flow of content items. Layout, drawing, hit testing,
 * text and export calls are forwarded to that group, with zero, empty, false or null results when
 * it is absent. A DelegateState in the inherited state field links these elements into a chain.
 * connect and disconnect walk that chain, and the delegate gains or loses the linked element's
 * content layout as a child. The state's hidden flag suppresses height, layout and drawing, while
 * a missing state counts as visible. Edits through insertText and removeRun mark the state
 * changed, creating it first if needed.
 */
package com.SyneDor.layout;

import android.graphics.RectF;

import com.SyneDor.export.Canvas2;
import com.SyneDor.selection.HitInfo;
import com.quaviza.graphics.FilterCanvas;
import com.quaviza.layout2.ListItem;

import java.util.ArrayList;

public class DelegatingElement extends ContentItem
{
    /**
     * The wrapped group; every method that forwards to it checks it for null first.
     */
    private ElementGroup delegate;

    public DelegatingElement( ElementGroup element )
    {
        this.delegate = null;
        this.delegate = element;
    }

    @Override
    public void connect( ContentItem other, HitInfo hit )
    {
        // Only a different DelegatingElement is linked; a null, this element itself or any other
        // item type leaves everything unchanged.
        if ( ( other != this ) && ( other instanceof DelegatingElement ) )
        {
            // First link: a fresh DelegateState records the target and the hit's first and last
            // positions and character offsets.
            if ( this.state == null )
            {
                DelegateState newState = new DelegateState( this );
                this.state = newState;
                newState.targetElement = ( DelegatingElement ) other;
                newState.firstPos = hit.getFirstPos();
                newState.lastPos = hit.getLastPos();
                newState.lastCharOffset = hit.lastCharOffset;
                newState.firstCharOffset = hit.firstCharOffset;
            }
            else
            {
                // The cast relies on the state having been made as a DelegateState, as every path
                // in this class does.
                DelegateState current = ( DelegateState ) this.state;
                if ( current.targetElement != null )
                {
                    // Already linked: hand the new element further down the chain
                    if ( current.targetElement != other )
                    {
                        // The change is marked here, before forwarding, because the return below
                        // skips the marking that follows the if-else.
                        if ( !this.state.isHidden() )
                        {
                            this.state.markChanged();
                        }
                        current.targetElement.connect( other, hit );
                        return;
                    }
                    // Linking again to the element already linked does nothing: no change is
                    // marked and no child is added.
                    return;
                }
                // A state exists but holds no link, as after attach or a matching disconnect, so
                // the link is recorded on it.
                current.targetElement = ( DelegatingElement ) other;
                current.firstPos = hit.getFirstPos();
                current.lastPos = hit.getLastPos();
                current.lastCharOffset = hit.lastCharOffset;
                current.firstCharOffset = hit.firstCharOffset;
            }
            if ( !this.state.isHidden() )
            {
                this.state.markChanged();
            }
            // Only a BlockLayout target element adds its content layout as a child; if the target
            // has no delegate, getElement returns null and nothing is added.
            if ( this.delegate != null )
            {
                ElementGroup target = ( ( DelegateState ) this.state ).targetElement.getElement();
                if ( target instanceof BlockLayout )
                {
                    this.delegate.addChild( target.getContentLayout() );
                }
            }
        }
    }

    @Override
    public boolean disconnect( ContentItem other )
    {
        // With no delegate, no state or a null argument, false is returned and nothing is
        // forwarded down the chain.
        if ( ( this.delegate != null ) && ( this.state != null ) && ( other != null ) )
        {
            DelegateState current = ( DelegateState ) this.state;
            if ( current.targetElement != null )
            {
                // An identity match clears the link and detaches the target's content layout from
                // this delegate.
                if ( current.targetElement == other )
                {
                    current.targetElement = null;
                    this.delegate.removeChild( other.getElement().getContentLayout() );
                    return true;
                }
                // Otherwise the request passes to the next element in the chain, and its result is
                // returned.
                return current.targetElement.disconnect( other );
            }
        }
        return false;
    }

    @Override
    public void attach()
    {
        // Ensures a state exists before markFullyDeleted is called on it; a newly made state has
        // no target.
        if ( this.state == null )
        {
            this.state = new DelegateState( this );
        }
        this.state.markFullyDeleted();
    }

    @Override
    public void setListItem( ListItem item )
    {
        ElementGroup element = this.delegate;
        if ( element != null )
        {
            element.setListItem( item );
        }
    }

    @Override
    public ListItem getListItem()
    {
        ElementGroup element = this.delegate;
        ListItem item;
        if ( element != null )
        {
            item = element.documentStyle.listItem;
        }
        else
        {
            item = null;
        }
        return item;
    }

    @Override
    public float getHeight( int pageIndex )
    {
        // A hidden state makes this item zero tall; a null state counts as visible, so the
        // delegate's height is used.
        if ( ( this.delegate != null ) && ( ( this.state == null ) || ( !this.state.isHidden() ) ) )
        {
            return this.delegate.getHeight( pageIndex );
        }
        return 0.0F;
    }

    @Override
    public boolean hitTest( HitInfo hit, float x, float y, PageRenderer renderer, boolean exact )
    {
        ElementGroup element = this.delegate;
        return element != null && element.hitTest( hit, x, y, renderer, exact );
    }

    @Override
    public void collectRange( HitInfo start, HitInfo end, ArrayList result, int pageIndex )
    {
        ElementGroup element = this.delegate;
        if ( element != null )
        {
            element.collectRange( start, end, result, pageIndex, 0.0F, 0.0F );
        }
    }

    @Override
    public String getTextBetween( HitInfo start, HitInfo end, int pageIndex )
    {
        ElementGroup element = this.delegate;
        String text;
        if ( element != null )
        {
            text = element.getTextBetween( start, end, pageIndex );
        }
        else
        {
            text = "";
        }
        return text;
    }

    @Override
    public boolean layoutItem( PageRenderer renderer, RectF bounds, ContentItem previous )
    {
        // The delegate lays out into a copy, so the caller's bounds are never changed by this
        // call.
        RectF area = new RectF( bounds );
        ElementGroup element = this.delegate;
        boolean fits = true;
        // With no delegate or a hidden state nothing is laid out and true is returned, so such an
        // item always counts as fitting.
        if ( ( element != null ) && ( ( this.state == null ) || ( !this.state.isHidden() ) ) )
        {
            // canBreakAt at the renderer's depth decides between a real layout pass and only
            // reporting whether the delegate is collapsed at that depth.
            if ( element.canBreakAt( renderer.getDepth() ) )
            {
                ElementGroup previousElement;
                if ( previous != null )
                {
                    previousElement = previous.getElement();
                }
                else
                {
                    previousElement = null;
                }
                // The renderer is set as its own tag while layoutIn runs, and the value the first
                // swapTag returned is passed back afterwards.
                Object cursor = renderer.swapTag( renderer );
                fits = this.delegate.layoutIn( renderer, area, previousElement );
                renderer.swapTag( cursor );
            }
            else
            {
                fits = this.delegate.isCollapsed( renderer.getDepth() );
            }
        }
        return fits;
    }

    @Override
    public void layout( PageRenderer renderer, boolean force, boolean resetAnchor, boolean includeEffects )
    {
        ElementGroup element = this.delegate;
        if ( element != null )
        {
            // Only force reaches arrange; resetAnchor and includeEffects have no effect here.
            element.arrange( renderer, force );
        }
    }

    @Override
    public void draw( FilterCanvas canvas, int pageIndex )
    {
        // save and restore bracket the draw; nothing is drawn when the delegate has no height on
        // this page or the state is hidden.
        canvas.save();
        if ( ( this.delegate != null ) && ( this.delegate.getHeight( pageIndex ) > 0.0F )
                && ( ( this.state == null ) || ( !this.state.isHidden() ) ) )
        {
            this.delegate.draw( canvas, pageIndex );
        }
        canvas.restore();
    }

    @Override
    public int getSpanCount()
    {
        int count;
        // The inherited skipSpan flag makes this item report zero spans even when a delegate
        // exists.
        if ( ( this.delegate != null ) && ( !this.skipSpan ) )
        {
            count = this.delegate.spanCount;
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
        ElementGroup element = this.delegate;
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
    public ElementGroup getElement()
    {
        return this.delegate;
    }

    @Override
    public int countMatches( String query )
    {
        ElementGroup element = this.delegate;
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
        ElementGroup element = this.delegate;
        return element != null && element.collectHitRects( result, pageIndex, offsetX, offsetY, all );
    }

    @Override
    public String getText( int pageIndex )
    {
        ElementGroup element = this.delegate;
        String text;
        if ( element != null )
        {
            text = element.getText( pageIndex );
        }
        else
        {
            text = "";
        }
        return text;
    }

    @Override
    public Boolean checkFit( HitInfo hit, PageRenderer renderer )
    {
        ElementGroup element = this.delegate;
        // Three-valued result: null when there is no delegate, otherwise whatever the delegate's
        // checkFit returns.
        return element == null ? null : element.checkFit( hit, renderer );
    }

    @Override
    public void insertText( String text, HitInfo hit )
    {
        if ( this.delegate != null )
        {
            DelegatingElement self = this;
            self.delegate.insertText( text, hit );
            // Every insert that reaches the delegate marks the state changed, creating a
            // DelegateState first if none exists.
            if ( self.state == null )
            {
                DelegateState newState = new DelegateState( self );
                self.state = newState;
            }
            self.state.markChanged();
        }
    }

    @Override
    public boolean removeRun( HitInfo hit )
    {
        if ( this.delegate != null )
        {
            DelegatingElement self = this;
            boolean removed = self.delegate.removeRun( hit );
            // Unlike insertText, only a successful removal marks the state changed.
            if ( removed )
            {
                if ( self.state == null )
                {
                    DelegateState newState = new DelegateState( self );
                    self.state = newState;
                }
                self.state.markChanged();
            }
            return removed;
        }
        return false;
    }

    @Override
    public boolean canJoin( HitInfo hit )
    {
        ElementGroup element = this.delegate;
        return element != null && element.containsRun( hit );
    }

    @Override
    public boolean enter( HitInfo hit )
    {
        ElementGroup element = this.delegate;
        return element != null && element.isAtEnd( hit );
    }

    @Override
    public void writeContent( Canvas2 output, int pageIndex )
    {
        // Output is written only once a state exists and reports isApplied; the hidden flag is
        // passed on rather than stopping the write.
        if ( ( this.delegate != null ) && ( this.state != null ) && ( this.state.isApplied() ) )
        {
            this.delegate.writeTable( output, pageIndex, "", this.state.isHidden() );
        }
    }

    @Override
    public int getCellSpan( int index, HitInfo hit )
    {
        ElementGroup element = this.delegate;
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
        ElementGroup element = this.delegate;
        // The delegate is reset only when an applied state exists, but bump(1) runs in every case,
        // even with no delegate.
        if ( ( element != null ) && ( this.state != null ) && ( this.state.isApplied() ) )
        {
            element.reset();
        }
        this.bump( 1 );
    }

    @Override
    public RectF getRect( int pageIndex )
    {
        ElementGroup element = this.delegate;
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
    public void setDirty( boolean dirty )
    {
        ElementGroup element = this.delegate;
        if ( element != null )
        {
            element.setDirty( dirty );
        }
    }
}
