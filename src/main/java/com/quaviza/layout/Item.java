package com.quaviza.layout;

import android.graphics.Canvas;
import android.graphics.Rect;
import com.quaviza.chart.view.ViewHolder;

/**
 * Base layout element with a measure-then-layout protocol. Its state is kept in the flags and
 * privateFlags bit sets.
 */
public class Item {
    /**
     * The visibility bits are 0 when visible, INVISIBLE or GONE.
     */
    static final int VISIBILITY_MASK = 0x0000000C;
    static final int INVISIBLE = 0x00000004;

    /**
     * This view is invisible, and it doesn't take any space for layout
     * purposes.
     */
    public static final int GONE = 0x00000008;

    /**
     * this view's location in the Y-axis, relative to the top edge of the parent
     * in pixels.
     */
    public int top;

    /**
     * this view's location in the X-axis, relative to the left edge of the parent
     * in pixels.
     */
    public int left;

    /**
     * this view's right edge in the X-axis, relative to the left edge of the parent
     * in pixels.
     */
    public int right;

    /**
     * this view's bottom edge in the Y-axis, relative to the top edge of the parent
     * in pixels.
     */
    public int bottom;

    public float getX() {
        return left;
    }

    public float getY() {
        return top;
    }

    /**
     * Parent holder of this view.
     */
    protected ItemParent parent;

    ViewInfo viewInfo;

    /**
     * A measured value packs the size into the low 24 bits and state flags into the top 8 bits.
     */
    public static final int MEASURED_SIZE_MASK = 0x00ffffff;
    public static final int MEASURED_STATE_MASK = 0xff000000;
    public static final int MEASURED_STATE_TOO_SMALL =  0x01000000;
    public static final int MEASURED_HEIGHT_STATE_SHIFT = 0x10;

    /**
     * The measured width of this view. Must be set
     * {@link #setMeasuredDimension(int, int)} method.
     */
    int rawWidth;

    /**
     * The measured height of this view. Must be set
     * {@link #setMeasuredDimension(int, int)} method.
     */
    int rawHeight;

    public final int getMeasuredWidth() {
        return rawWidth & MEASURED_SIZE_MASK;
    }

    public final int getMeasuredHeight() {
        return rawHeight & MEASURED_SIZE_MASK;
    }

    public final int getWidth() {
        return right - left;
    }

    public final int getHeight() {
        return bottom - top;
    }

    /**
     * The width state stays in the top byte and the height state moves down 16 bits. For example,
     * a height flagged 0x01000000 shows up as 0x00000100.
     */
    public final int getMeasuredState() {
        return (rawWidth&MEASURED_STATE_MASK)
                | ((rawHeight>>MEASURED_HEIGHT_STATE_SHIFT)
                        & (MEASURED_STATE_MASK>>MEASURED_HEIGHT_STATE_SHIFT));
    }

    public static int combineMeasuredStates(int curState, int newState) {
        return curState | newState;
    }

    private int minHeight;

    private int minWidth;

    protected int getSuggestedMinimumHeight() {
        return minHeight;
    }

    protected int getSuggestedMinimumWidth() {
        return minWidth;
    }

    /**
     * Utility to return a default size. Uses the supplied size if the
     * MeasureSpec imposed no constraints. Will get larger if allowed
     * by the MeasureSpec.
     *
     * @param size default size for this view
     * @param measureSpec Constraints imposed by the parent
     * @return The size this Item should be.
     */
    public static int getDefaultSize(int size, int measureSpec) {
        int result = size;
        int specMode = MeasureSpecs.getMode(measureSpec);
        int spacSize =  MeasureSpecs.getSize(measureSpec);

        switch (specMode) {
            case MeasureSpecs.AT_MOST:
            case MeasureSpecs.EXACTLY:
                result = spacSize;
                break;
        }
        return result;
    }

    /**
     * Utility to reconcile a desired size and state, with constraints imposed
     * by a MeasureSpec.  Will take the desired size, unless a different size
     * is imposed by the constraints.  The returned value is a compound integer,
     * with the resolved size in the {@link #MEASURED_SIZE_MASK} bits and
     * optionally the bit {@link #MEASURED_STATE_TOO_SMALL} set if the
     * resulting size is smaller than the size the view wants to be.
     *
     * @param size How big the view wants to be.
     * @param measureSpec Constraints imposed by the parent.
     * @return Size information bit mask as defined by
     * {@link #MEASURED_SIZE_MASK} and {@link #MEASURED_STATE_TOO_SMALL}.
     */
    public static int resolveSizeAndState(int size, int measureSpec, int childMeasuredState) {
        int result = size;
        int specMode = MeasureSpecs.getMode(measureSpec);
        int spacSize =  MeasureSpecs.getSize(measureSpec);
        switch (specMode) {
            case MeasureSpecs.AT_MOST:
                if (spacSize < size) {
                    result = spacSize | MEASURED_STATE_TOO_SMALL;
                } else {
                    result = size;
                }
                break;
            case MeasureSpecs.EXACTLY:
                result = spacSize;
                break;
        }
        return result | (childMeasuredState&MEASURED_STATE_MASK);
    }

    /**
     * Set once {@link #setMeasuredDimension(int, int)} has been called.
     */
    static final int PFLAG_MEASURED_DIMENSION_SET = 0x00000800;

    static final int PFLAG_LAYOUT_VALID = 0x00000020;

    /**
     * Indicates whether this view requested a layout pass.
     */
    static final int PFLAG_FORCE_LAYOUT = 0x00001000;

    /**
     * Set after a measure pass; makes the next {@link #layout(int, int, int, int)}
     * call {@link #onLayout(boolean, int, int, int, int)}.
     */
    static final int PFLAG_LAYOUT_REQUIRED = 0x00002000;

    static final int PFLAG_DRAWING_CACHE_VALID = 0x00008000;

    static final int PFLAG_INVALIDATED = 0x80000000;

    private static final int PFLAG_DIRTY = 0x00200000;

    /**
     * These hold the specs of the last measure call and are compared there to skip repeat work.
     */
    int lastWidthSpec = Integer.MIN_VALUE;
    int lastHeightSpec = Integer.MIN_VALUE;

    /**
     * This view's padding, in pixels.
     */
    protected int paddingLeft;
    protected int paddingRight;
    protected int paddingTop;
    protected int paddingBottom;

    ViewHolder viewHolder;

    /**
     * Measure the view and its content to determine the measured width and the
     * measured height. This method is invoked by {@link #measure(int, int)} and
     * should be overridden by subclasses to provide accurate and efficient
     * measurement of their contents.
     *
     * <p class="note"><strong>CONTRACT:</strong> When overriding this method,
     * you <em>must</em> call {@link #setMeasuredDimension(int, int)} to store the
     * measured width and height of this view. Failure to do so will trigger an
     * <code>IllegalStateException</code>, thrown by {@link #measure(int, int)}.
     */
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(getDefaultSize(0, widthMeasureSpec),
                getDefaultSize(0, heightMeasureSpec));
    }

    /**
     * <p>This method must be called by {@link #onMeasure(int, int)} to store the
     * measured width and measured height. Failing to do so will trigger an
     * exception at measurement time.</p>
     *
     * @param measuredWidth The measured width of this view.  May be a complex
     * bit mask as defined by {@link #MEASURED_SIZE_MASK} and
     * {@link #MEASURED_STATE_TOO_SMALL}.
     * @param measuredHeight The measured height of this view.  May be a complex
     * bit mask as defined by {@link #MEASURED_SIZE_MASK} and
     * {@link #MEASURED_STATE_TOO_SMALL}.
     */
    protected final void setMeasuredDimension(int measuredWidth, int measuredHeight) {
        setMeasuredDimensionRaw(measuredWidth, measuredHeight);
    }

    private void setMeasuredDimensionRaw(int measuredWidth, int measuredHeight) {
        rawWidth = measuredWidth;
        rawHeight = measuredHeight;

        privateFlags |= PFLAG_MEASURED_DIMENSION_SET;
    }

    /**
     * Measuring with the same specs as last time and no PFLAG_FORCE_LAYOUT skips onMeasure and
     * keeps the previous measured size.
     */
    public final void measure(int widthMeasureSpec, int heightMeasureSpec) {
        if ((privateFlags & PFLAG_FORCE_LAYOUT) == PFLAG_FORCE_LAYOUT ||
                widthMeasureSpec != lastWidthSpec ||
                heightMeasureSpec != lastHeightSpec) {
            // The flag is cleared first so the check below can tell whether this onMeasure called
            // setMeasuredDimension.
            privateFlags &= ~PFLAG_MEASURED_DIMENSION_SET;

            onMeasure(widthMeasureSpec, heightMeasureSpec);

            if ((privateFlags & PFLAG_MEASURED_DIMENSION_SET) !=
                    PFLAG_MEASURED_DIMENSION_SET) {
                throw new IllegalStateException(getClass().getName() + "#onMeasure() did not set the"
                        + " measured dimension by calling"
                        + " setMeasuredDimension()");
            }

            // This makes the next layout call run onLayout even if the frame has not moved.
            privateFlags |= PFLAG_LAYOUT_REQUIRED;
        }

        lastWidthSpec = widthMeasureSpec;
        lastHeightSpec = heightMeasureSpec;
    }

    public void setViewHolder(ViewHolder holder) {
        viewHolder = holder;
    }

    public ViewHolder getViewHolder() {
        return viewHolder;
    }

    protected ItemParams layoutParams;

    /**
     * Flags controlling various functions of a view.
     */
    int flags;

    /**
     * <p>Set the layout parameters associated with this view. These supply
     * parameters to the <i>parent</i> of this view specifying how it should be
     * arranged.</p>
     *
     * @param params The layout parameters for this view, cannot be null
     */
    public void setLayoutParams(ItemParams params) {
        // A null value is rejected so the cast-and-read in parent layout code always finds params.
        if (params == null) {
            throw new NullPointerException("Layout parameters cannot be null");
        }
        layoutParams = params;
    }

    /**
     * Get the layout parameters associated with this view.
     *
     * @return The layout parameters associated with this view, or null if no
     *         parameters have been set yet
     */
    public ItemParams getLayoutParams() {
        return layoutParams;
    }

    /**
     * @return The visibility bits of this view.
     */
    public int getVisibility() {
        return flags & VISIBILITY_MASK;
    }

    /**
     * onLayout runs when the frame changed or a measure happened since the last layout. A pending
     * forced layout is always cleared.
     */
    public void layout(int l, int t, int r, int b) {
        boolean changed = setFrame(l, t, r, b);
        if (changed ||
                (privateFlags & PFLAG_LAYOUT_REQUIRED) == PFLAG_LAYOUT_REQUIRED) {
            onLayout(changed, l, t, r, b);
            privateFlags &= ~PFLAG_LAYOUT_REQUIRED;
        }
        privateFlags &= ~PFLAG_FORCE_LAYOUT;
    }

    /**
     * Called from layout when this view should
     * assign a size and position to each of its children.
     *
     * Derived classes with children should override
     * this method and call layout on each of
     * their children.
     * @param changed This is a new size or position for this view
     * @param l Left position, relative to parent
     * @param t Top position, relative to parent
     * @param r Right position, relative to parent
     * @param b Bottom position, relative to parent
     */
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
    }

    /**
     * Returns true only if at least one edge differs from the current frame.
     */
    protected boolean setFrame(int left, int top, int right, int bottom) {
        boolean changed = false;

        if (this.left != left || this.right !=right
                || this.top != top || this.bottom != bottom) {
            // The prior PFLAG_LAYOUT_VALID bit is saved because invalidateLayout clears it. It is
            // ORed back in below.
            int dirty = privateFlags & PFLAG_LAYOUT_VALID;

            final int oldWidth = this.right - this.left;
            final int oldHeight = this.bottom - this.top;

            final int newWidth = right - left;
            final int newHeight = bottom - top;
            final boolean sizeChanged = (newWidth != oldWidth) || (newHeight != oldHeight);

            // Invalidate our old position
            invalidateLayout(sizeChanged);

            this.left = left;
            this.top = top;
            this.right = right;
            this.bottom = bottom;

            if (sizeChanged) {
                onSizeChanged(newWidth, newHeight, oldWidth, oldHeight);
            }

            // Only a view that is neither INVISIBLE nor GONE is marked valid and reports its new
            // position.
            if ((flags&(INVISIBLE|GONE)) == 0) {
                privateFlags |= PFLAG_LAYOUT_VALID;
                // Invalidate the new position
                invalidateLayout(sizeChanged);
                markParentLayoutRequested();
            }
            privateFlags |= dirty;

            changed = true;
        }

        return changed;
    }

    protected void markParentLayoutRequested() {
        if (parent instanceof Item) {
            ((Item)parent).privateFlags |= PFLAG_INVALIDATED;
        }
    }

    /**
     * This is called during layout when the size of this view has changed.
     *
     * @param w Current width of this view.
     * @param h Current height of this view.
     * @param oldw Old width of this view.
     * @param oldh Old height of this view.
     */
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
    }

    /**
     * Marks a visible view as needing layout and passes its bounds
     * to the parent.
     */
    void invalidateLayout(boolean invalidateOptical) {
        // Invisible and GONE views report nothing to the parent.
        if ((flags & VISIBILITY_MASK) != 0) {
            return;
        }

        if ((privateFlags&PFLAG_LAYOUT_VALID) == PFLAG_LAYOUT_VALID ||
                (privateFlags&PFLAG_INVALIDATED) != PFLAG_INVALIDATED) {
            privateFlags &= ~PFLAG_LAYOUT_VALID;
            privateFlags |= PFLAG_DIRTY;
            if (invalidateOptical) {
                privateFlags |= PFLAG_INVALIDATED;
                privateFlags &= ~PFLAG_DRAWING_CACHE_VALID;
            }
            final ViewInfo ai = viewInfo;
            final ItemParent p = parent;
            if (p != null && ai != null) {
                final Rect r = ai.bounds;
                // The bounds are in local coordinates, from the origin to the current width and
                // height.
                r.set(0, 0, right-left, bottom-top);
                p.layoutChild(this, r);
            }
        }
    }

    /**
     * The view's own content is drawn first and children after, so children paint on top.
     */
    public void draw(Canvas canvas) {
        onDraw(canvas);

        dispatchDraw(canvas);
    }

    /**
     * Implement this to do your drawing.
     *
     * @param canvas The Canvas to which the View is rendered.
     */
    protected void onDraw(Canvas canvas) {
    }

    protected void dispatchDraw(Canvas canvas) {
    }

    public boolean isExactMode() {
        return getSpecMode() == MeasureSpecs.EXACTLY;
    }

    /**
     * This always returns 0, so isExactMode is false unless a subclass overrides this.
     */
    public int getSpecMode() {
        return 0;
    }

    int privateFlags;

}
