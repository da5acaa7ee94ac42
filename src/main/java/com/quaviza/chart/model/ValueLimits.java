/*
 * Finds axis limits for data in a 2D Float array, read column by column: computeLimits() picks a
 * plain or stacked range by chart type, and the result keeps plain, summed and ratio limits side
 * by side. The stored style picks which pair getMinLimit() and getMaxLimit() return.
 */
package com.quaviza.chart.model;

public class ValueLimits {

    public static String TAG = "CValueLimits";

    public float minValue = 0;
    public float maxValue = 0;
    public float minRatio = 0;
    public float maxRatio = 0;
    public float minSum = 0;
    public float maxSum = 0;

    private int style = 0;

    public ValueLimits() {
    }

    public void setStyle(int style) {
        this.style = style;
    }

    public int getStyle() {
        return style;
    }

    /**
     * Style 3 reads the ratio limits, style 4 the summed limits, any other style the plain limits.
     */
    public float getMaxLimit() {
        return getStyle() == 3 ? maxRatio : getStyle() == 4 ? maxSum : maxValue;
    }

    public float getMinLimit() {
        return getStyle() == 3 ? minRatio : getStyle() == 4 ? minSum : minValue;
    }

    /**
     * Types 3, 4 and 11 get stacked limits, the other listed types plain ones, and any other type
     * returns null.
     */
    public static ValueLimits computeLimits(int type, int style, Float[][] values, int seriesCount) {
        ValueLimits limits = null;
        switch (type) {
            case 1:
            case 2:
            case 5:
            case 7:
            case 8:
            case 12:
            case 13:
                limits = computeRange(style, values, seriesCount);
                break;
            case 3:
            case 4:
            case 11:
                limits = computeStackedRange(style, values, seriesCount);
                break;
        }
        return limits;
    }

    /**
     * For each column i below seriesCount, reads entry i of every row, skipping NaN; maxima start
     * at 0, so maxValue never drops below 0.
     */
    public static ValueLimits computeRange(int style, Float[][] values, int seriesCount) {
        ValueLimits limits = new ValueLimits();
        limits.setStyle(style);
        Float minValue = null;
        for (int i = 0; i < seriesCount; ++i) {
            float seriesMin = 0;
            float seriesMax = 0;
            for (int s = 0; s < values.length; ++s) {
                float value = values[s][i];
                if (!Float.isNaN(value)) {
                    // The minimum starts from row 0's value, or stays 0 when that is NaN; column
                    // 4, 2 gives min 2 and max 4.
                    if (s == 0) seriesMin = value;

                    if (seriesMax < value) seriesMax = value;
                    if (seriesMin > value) seriesMin = value;
                }
            }
            if (limits.maxValue < seriesMax) limits.maxValue = seriesMax;
            if (minValue == null) minValue = seriesMin;
            else if (minValue > seriesMin) minValue = seriesMin;
        }

        limits.minValue = minValue;
        // Copying the plain limits into the sum and ratio pairs makes every style read the same
        // range.
        limits.maxSum = limits.maxValue;
        limits.minSum = limits.minValue;
        limits.maxRatio = limits.maxValue;
        limits.minRatio = limits.minValue;
        return limits;
    }

    /**
     * Sums each column's positives and negatives apart and turns them into shares of the total
     * magnitude; sum and ratio limits start at 0 and only widen.
     */
    public static ValueLimits computeStackedRange(int style, Float[][] values, int seriesCount) {
        ValueLimits limits = new ValueLimits();
        limits.setStyle(style);
        for (int i = 0; i < seriesCount; ++i) {
            float seriesSumPos = 0;
            float seriesSumNeg = 0;
            float seriesMin = 0;
            float seriesMax = 0;
            for (int s = 0; s < values.length; ++s) {
                float value = values[s][i];
                if (!Float.isNaN(value)) {
                    if (s == 0) seriesMin = value;

                    if (seriesMax < value) seriesMax = value;
                    if (seriesMin > value) seriesMin = value;

                    if (value > 0) seriesSumPos = (seriesSumPos + value);
                     else seriesSumNeg = (seriesSumNeg + value);
                }
            }

            float seriesRatioPos = 0;
            float seriesRatioNeg = 0;
            try {
                // Column 3, -1, 2 gives sums 5 and -1, so ratios 5/6 ≈ 0.83 and -1/6 ≈ -0.17; two
                // zero sums give NaN, which the comparisons below ignore.
                seriesRatioPos = seriesSumPos / (Math.abs(seriesSumNeg) + seriesSumPos);
                seriesRatioNeg = seriesSumNeg / (Math.abs(seriesSumNeg) + seriesSumPos);

            } catch (Exception ex) {

            }

            // minValue starts at 0, so the first column's minimum seeds it before later columns
            // lower it.
            if (i == 0)
            {
                limits.minValue = seriesMin;
            }

            if (limits.maxValue < seriesMax) limits.maxValue = seriesMax;
            if (limits.minValue > seriesMin) limits.minValue = seriesMin;

            if (limits.maxRatio < seriesRatioPos) limits.maxRatio = seriesRatioPos;
            if (limits.minRatio > seriesRatioNeg) limits.minRatio = seriesRatioNeg;

            if (limits.maxSum < seriesSumPos) limits.maxSum = seriesSumPos;
            if (limits.minSum > seriesSumNeg) limits.minSum = seriesSumNeg;

        }
        return limits;
    }
}
