package com.quaviza.layout;

/**
 * Places its children one after another, left to right (orientation 0) or top to bottom
 * (orientation 1). Children with a weight share out the space the others leave.
 */
public class LinearContainer extends ItemGroup {

    public static final int HORIZONTAL = 0;
    public static final int VERTICAL = 1;

    private int orientation = HORIZONTAL;

    public void setOrientation(int orientation) {
        this.orientation = orientation;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        boolean vertical = orientation == VERTICAL;
        int count = getChildCount();
        int used = 0;
        int across = 0;
        int childState = 0;
        float totalWeight = 0;

        // Children without weight, or every child when the main axis is unbounded, take their
        // size first, each measured in what the ones before it left.
        for (int i = 0; i < count; i++) {
            Item child = getChildAt(i);
            if (child.getVisibility() == Item.GONE) {
                continue;
            }
            float weight = weightOf(child);
            if (weight > 0 && MeasureSpecs.getMode(vertical ? heightMeasureSpec : widthMeasureSpec)
                    != MeasureSpecs.UNSPECIFIED) {
                totalWeight += weight;
                MarginParams lp = (MarginParams) child.getLayoutParams();
                used += vertical ? lp.topMargin + lp.bottomMargin : lp.leftMargin + lp.rightMargin;
                continue;
            }
            measureChildWithMargins(child, widthMeasureSpec, vertical ? 0 : used,
                    heightMeasureSpec, vertical ? used : 0);
            used += along(child, vertical);
            across = Math.max(across, across(child, vertical));
            childState = Item.combineMeasuredStates(childState, child.getMeasuredState());
        }

        int mainSpec = vertical ? heightMeasureSpec : widthMeasureSpec;
        int mainPadding = vertical ? paddingTop + paddingBottom : paddingLeft + paddingRight;
        int mainSize = used + mainPadding;
        if (totalWeight > 0 && MeasureSpecs.getMode(mainSpec) != MeasureSpecs.UNSPECIFIED) {
            // The weighted children split what is left, e.g. 100 between weights 1 and 1 gives 50
            // each, and the container takes all of its space.
            int left = Math.max(0, MeasureSpecs.getSize(mainSpec) - mainSize);
            for (int i = 0; i < count; i++) {
                Item child = getChildAt(i);
                float weight = weightOf(child);
                if (child.getVisibility() == Item.GONE || weight <= 0) {
                    continue;
                }
                int share = (int) (left * weight / totalWeight);
                left -= share;
                totalWeight -= weight;
                MarginParams lp = (MarginParams) child.getLayoutParams();
                int exact = MeasureSpecs.makeMeasureSpec(share, MeasureSpecs.EXACTLY);
                if (vertical) {
                    child.measure(getChildMeasureSpec(widthMeasureSpec, paddingLeft + paddingRight
                            + lp.leftMargin + lp.rightMargin, lp.width), exact);
                } else {
                    child.measure(exact, getChildMeasureSpec(heightMeasureSpec, paddingTop
                            + paddingBottom + lp.topMargin + lp.bottomMargin, lp.height));
                }
                across = Math.max(across, across(child, vertical));
            }
            mainSize = MeasureSpecs.getSize(mainSpec);
        }

        int acrossSize = across + (vertical ? paddingLeft + paddingRight : paddingTop + paddingBottom);
        if (vertical) {
            setMeasuredDimension(Item.resolveSizeAndState(Math.max(acrossSize, getSuggestedMinimumWidth()),
                            widthMeasureSpec, childState),
                    Item.resolveSizeAndState(Math.max(mainSize, getSuggestedMinimumHeight()),
                            heightMeasureSpec, childState << Item.MEASURED_HEIGHT_STATE_SHIFT));
        } else {
            setMeasuredDimension(Item.resolveSizeAndState(Math.max(mainSize, getSuggestedMinimumWidth()),
                            widthMeasureSpec, childState),
                    Item.resolveSizeAndState(Math.max(acrossSize, getSuggestedMinimumHeight()),
                            heightMeasureSpec, childState << Item.MEASURED_HEIGHT_STATE_SHIFT));
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        boolean vertical = orientation == VERTICAL;
        int position = vertical ? paddingTop : paddingLeft;
        for (int i = 0; i < getChildCount(); i++) {
            Item child = getChildAt(i);
            if (child.getVisibility() == Item.GONE) {
                continue;
            }
            int width = child.getMeasuredWidth();
            int height = child.getMeasuredHeight();
            ItemParams params = child.getLayoutParams();
            MarginParams lp = params instanceof MarginParams ? (MarginParams) params : new MarginParams(0, 0);
            if (vertical) {
                int top = position + lp.topMargin;
                int left = paddingLeft + lp.leftMargin;
                child.layout(left, top, left + width, top + height);
                position = top + height + lp.bottomMargin;
            } else {
                int left = position + lp.leftMargin;
                int top = paddingTop + lp.topMargin;
                child.layout(left, top, left + width, top + height);
                position = left + width + lp.rightMargin;
            }
        }
    }

    private static float weightOf(Item child) {
        ItemParams lp = child.getLayoutParams();
        return lp instanceof LinearParams ? ((LinearParams) lp).weight : 0;
    }

    private static int along(Item child, boolean vertical) {
        ItemParams params = child.getLayoutParams();
        MarginParams lp = params instanceof MarginParams ? (MarginParams) params : null;
        if (vertical) {
            return child.getMeasuredHeight() + (lp == null ? 0 : lp.topMargin + lp.bottomMargin);
        }
        return child.getMeasuredWidth() + (lp == null ? 0 : lp.leftMargin + lp.rightMargin);
    }

    private static int across(Item child, boolean vertical) {
        return along(child, !vertical);
    }
}
