/*
 * Pairs a border Style with a SeriesFormat shading. It merges another merger in as a fallback:
 * values this one already has win, and only missing ones are filled from the other.
 */
package com.SyneDor.layout;

import com.quaviza.drawing.SeriesFormat;
import com.quaviza.drawing.Style;

public class StyleMerger
{

    public Style border = null;

    public SeriesFormat shading = null;

    /**
     * Merge style setting from given merger.
     * 
     * @param merger the given merger
     */
    public void mergeFrom(StyleMerger merger)
    {
        // A null merger leaves everything unchanged.
        if (merger != null)
        {
            // Handle border style.
            if (this.border == null)
            {
                // When this merger has no border, it takes the other's object itself. Later fills
                // through this.border therefore change that shared object as well.
                this.border = merger.border;
            }
            else if (merger.border != null)
            {
                // Each of the seven part fields counts as unset only when null, and each is filled
                // separately from the other border.
                if (this.border.background == null)
                    this.border.background = merger.border.background;
                if (this.border.outlineTop == null)
                    this.border.outlineTop = merger.border.outlineTop;
                if (this.border.outlineRight == null)
                    this.border.outlineRight = merger.border.outlineRight;
                if (this.border.outlineBottom == null)
                    this.border.outlineBottom = merger.border.outlineBottom;
                if (this.border.outlineLeft == null)
                    this.border.outlineLeft = merger.border.outlineLeft;
                if (this.border.watermarkDecoration == null)
                    this.border.watermarkDecoration = merger.border.watermarkDecoration;
                if (this.border.captionDecoration == null)
                    this.border.captionDecoration = merger.border.captionDecoration;
            }

            // Handle shading style.
            if (this.shading == null)
            {
                this.shading = merger.shading;
            }
            else if (merger.shading != null)
            {
                // Shading color counts as unset at 0, while alpha and lineWidth count as unset
                // when equal to SeriesFormat.nextId. A color of 0 therefore takes the other's
                // color.
                if (this.shading.color == 0)
                    this.shading.color = merger.shading.color;
                if (this.shading.alpha == SeriesFormat.nextId)
                    this.shading.alpha = merger.shading.alpha;
                if (this.shading.lineWidth == SeriesFormat.nextId)
                    this.shading.lineWidth = merger.shading.lineWidth;
            }
        }
    }

}
