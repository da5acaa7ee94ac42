package com.quaviza.chart.model;

import java.math.BigDecimal;

/**
 * Value scale: from a data maximum and minimum it picks a minimum, maximum, step and interval
 * count. Getters compute with default arguments unless compute was called first.
 */
public class GridData {
    public static String TAG = "CGridData";

    // Parameters of the Grid data
    private int style = 0;
    private float maxValue = 0;                    // Maximum value for the scale
    private float minValue = 0;                    // Minimum value for the scale
    private float step = 0;                        // Size of the scale increment
    private int count = 0;                        // number of intervals
    private int extraCount = 0;

    private int kind = 11;
    boolean computed = false;
    public int decimals = 0;                // number of decimal places in the grid scale
    public Series scale;
    public boolean enabled = false;

    // parameters of the data to be scaled
    float dataMax = 0;                // Maximum of the data
    float dataMin = 0;                // Minimum of the data

    // determined range with data buffered; not necessarily nice maxima/minima.
    float rangeMin = 0;
    float rangeMax = 0;

    int hint;

    /**
     * @param max A float, the maximum value in the data to be scaled.
     * @param min A float, the minimum value in the data to be scaled.
     * @param pointCount hint used to choose the number of labels.
     */
    public GridData (float max, float min, int pointCount)
    {
        dataMax = max;
        dataMin = min;

        // For data within [0, 1], rangeMax gets 0.05 added at its leading digit; for example, 0.42
        // becomes 4.2, then 4.25, then 0.425.
        computeRange(min, max);

        if (dataMax <= 1.0 && dataMin >= 0.0) {
            float adjustedMax = rangeMax;
            int decimals = 0;
            while (0 < adjustedMax && adjustedMax < 1) {
                adjustedMax = adjustedMax * 10;
                ++decimals;
            }
            double d = adjustedMax + .05f;
            rangeMax = (float) ((double) d * Math.pow(10, -decimals));
        }
        hint = pointCount;
    }

    public float getMaxValue ()
    {
        ensureComputed();
        return this.maxValue;
    }

    public float getMinValue ()
    {
        ensureComputed();
        return this.minValue;
    }

    public float getStep ()
    {
        ensureComputed();
        return this.step;
    }

    public int getCount ()
    {
        ensureComputed();
        return this.count;
    }

    public int getExtraCount ()
    {
        ensureComputed();
        return this.extraCount;
    }

    void ensureComputed ()
    {
        // When both data limits are zero, computed stays false and the getters return the field
        // defaults, all 0.
        if (!computed) {
            // Nothing to compute while no data range has been set.
            if (dataMax == 0 && dataMin == 0)
                return;
            // The defaults are no given maximum, minimum or interval, kind 0, pointCount -1 and no
            // label series.
            compute(Float.NaN, Float.NaN, Float.NaN, 0, -1, null);
        }
        computed = true;
    }

    /**
     * Compute the maximum, minimum, and interval values for this scale.
     * A NaN maximum, minimum or interval is derived from the data instead.
     */
    public void compute (float dataMax, float dataMin, float yInterval, int kind,
                         int pointCount, Series yLabel)
    {
        // The flag is set first so that ensureComputed never reruns the computation.
        computed = true;
        scale = yLabel;
        Float pointMin = null;
        Float pointMax = null;
        boolean specifiedMax = false;
        boolean specifiedMin = false;

        if (!Float.isNaN(dataMax))  {
            specifiedMax = true;
            pointMax = dataMax;
            this.dataMax = dataMax;
        }
        if (!Float.isNaN(dataMin))  {
            specifiedMin = true;
            pointMin = dataMin;
            this.dataMin = dataMin;
        }

        // When maximum, minimum and interval are all given, the count is truncated; for example, 0
        // to 100 with step 15 gives 6.
        if (!Float.isNaN(yInterval) && specifiedMax && specifiedMin)   {
            count = (int) ((this.dataMax - this.dataMin) / yInterval);
            applyLayout(this.dataMin, this.dataMax, yInterval, count, specifiedMax, specifiedMin, pointCount);
        }
        else {
            // Recompute the buffered range from the recorded data limits.
            if (specifiedMax || specifiedMin)  {
                computeRange(this.dataMin, this.dataMax);
                    if (this.dataMax <= 1.0 && this.dataMin >= 0.0) {
                        rangeMax += .05f;
                    }
            }

            // If the given maximum lies below the given minimum, move one of them to zero.
            if (pointMin != null && pointMax != null && pointMin > pointMax) {
                if(pointMax < 0)   {
                    pointMax = 0f;
                }
                else  {
                    pointMin = 0f;
                }
            }

            // Limits that were not given come from the buffered range: the minimum is rounded at
            // its leading digit and the maximum is raised.
            float defaultMin = pointMin != null ? pointMin : roundNice(this.rangeMin);
            float defaultMax = pointMax == null ? ceilNice(rangeMax) :
                    pointMax;

            // For example, a minimum of 4 with a maximum of 3 gives a maximum of 8.
            if (defaultMax < defaultMin)
                defaultMax = 2 * defaultMin;

            if (!Float.isNaN(yInterval) && specifiedMax)  {
                count = (int) ((defaultMax - defaultMin) / yInterval);
                applyLayout(defaultMin, defaultMax, yInterval, count, specifiedMax, specifiedMin, pointCount);
            }
            else if (!Float.isNaN(yInterval) && specifiedMin) {
                count = (int) ((defaultMax - defaultMin) / yInterval);
                applyLayout(defaultMin, defaultMax, yInterval, count, specifiedMax, specifiedMin, kind);
            }
            else {
                // The default is 10 intervals. For kind 11, one point uses half the span, and two
                // points use 5 when hint is at most 5, else hint clamped to 7..10.
                int iLabelCount = 10;
                if(11 == kind)   {
                    if(pointCount == 1) {
                        iLabelCount = (int)((defaultMax - defaultMin)/2);
                        if (iLabelCount == 0)
                            iLabelCount = 1;
                    }
                    else if (pointCount == 2)
                        iLabelCount = (int) (hint <= 5 ? 5 : Math.min(Math.max(hint, 7), 10));
                }

                if (Float.isNaN(yInterval)) {
                    if (iLabelCount < 12 && iLabelCount != 0)
                        yInterval = ((defaultMax - defaultMin) / iLabelCount);
                    else
                        yInterval = ((defaultMax - defaultMin) / iLabelCount);

                    int temp = 1;
                    if (yInterval < 0) {
                        temp = -1;
                        yInterval = -yInterval;
                    }
                    int decimals = 0;
                    // The step is scaled into 1..10, raised by niceStep, then scaled back. For
                    // example, 73 becomes 7.3, then 10, then 100; 0.037 becomes 3.7, then 5, then
                    // 0.05 with decimals 2.
                    if (yInterval > 1) {
                        while (yInterval > 10)
                        {
                            yInterval = yInterval/10;
                            ++decimals;
                        }
                        yInterval = (float) (niceStep(yInterval) * Math.pow(10, decimals));
                    }
                    else {
                        while (0 < yInterval && yInterval < 1)
                        {
                            yInterval = yInterval*10;
                            ++decimals;
                        }
                        // Only fractional steps set this.decimals, which fixes the BigDecimal
                        // rounding scale below.
                        this.decimals = decimals;
                        yInterval = (float) (niceStep(yInterval) * Math.pow(10, -decimals));
                    }

                    yInterval *= temp;
                }
                else
                    iLabelCount = (int) ((defaultMax - defaultMin) / yInterval);

                // adjust orientation of y-axis to assure that "0" line is present, even if "0" is above the last y-axis line.
                BigDecimal bNum1 = new BigDecimal(defaultMin);
                BigDecimal bNum2 = new BigDecimal(yInterval);
                // offsetY is the minimum's remainder modulo the step, truncated to decimals
                // places; zero means the minimum lies on a grid line.
                BigDecimal bRem = bNum1.divideAndRemainder(bNum2)[1];

                float offsetY = bRem.setScale(this.decimals, BigDecimal.ROUND_DOWN).floatValue();

                // If the range crosses zero but does not have a zero line, lower the base until it has one
                if (!specifiedMin && Float.compare(defaultMin, 0) < 0 && Float.compare(defaultMax, 0) > 0) {
                    // The minimum drops by one unit of the last decimal place until the remainder
                    // is zero; for example, -7 with step 5 steps down to -10.
                    while (offsetY != 0) {
                        BigDecimal dOffset = new BigDecimal(-1 * Math.pow(10, -decimals));
                        dOffset.setScale(decimals, BigDecimal.ROUND_DOWN);
                        bNum1 = bNum1.add(dOffset);
                        bRem = bNum1.divideAndRemainder(bNum2)[1];
                        bRem.setScale(this.decimals, BigDecimal.ROUND_DOWN);
                        offsetY = bRem.setScale(this.decimals, BigDecimal.ROUND_DOWN).floatValue();
                    }
                }

                // The lowered minimum, truncated to decimals places, becomes the first grid line.
                float graphSpecifiedMinimum = bNum1.setScale(this.decimals, BigDecimal.ROUND_DOWN).floatValue();
                applyLayout(graphSpecifiedMinimum, defaultMax, yInterval, iLabelCount, specifiedMax, specifiedMin, kind);
            }
        }
    }

    /**
     * Walks up from yMin one step at a time. It stops at yMax; at dataMax (within 0.0001) once
     * iLabelCount steps are done; or, unless the maximum was given, past dataMax (plus one step
     * unless kind is 11). For example, min 0, step 10, yMax 50, count 5 and dataMax 42 give count
     * 5 and max 50.
     */
    void applyLayout (float yMin, float yMax, float yInterval, int iLabelCount, boolean bMaxSet, boolean bMinSet,
                      int kind)
    {
        int i;
        float y;
        boolean bUseActualMax = kind == 11;
        float rangeLimit =  bUseActualMax ? this.dataMax : this.dataMax + yInterval;
        for (i = 0, y = yMin; y < yMax && (i < iLabelCount ||
            !(Math.abs(this.dataMax - y) < .0001)) &&
            (bMaxSet || !(rangeLimit < y)); y += yInterval, ++i)   {
        }

        // set high and low values
        this.step = yInterval;
        this.maxValue = yMin + (i * yInterval);
        this.minValue = yMin;
        this.count = i;
    }

    /**
     * Round a step up to 2, 5, 10 or 20, keeping its sign.
     */
    float niceStep (float yInterval)
    {
        int sign = 1;
        if (yInterval < 0) {
            sign = -1;
            yInterval = -yInterval;
        }
        // Magnitudes up to 1 or above 20 are returned unchanged; for example, 3.2 becomes 5.
        if (yInterval > 1 && yInterval <= 2)
            yInterval = 2;
        else if (yInterval > 2 && yInterval <= 5)
            yInterval = 5;
        else if (yInterval > 5 && yInterval <= 10)
            yInterval = 10;
        else if (yInterval > 10 && yInterval <= 20)
            yInterval = 20;
        return yInterval * sign;
    }

    /**
     * Raise a float value to the next whole-ten-multiple, maintaining the sign of the number.
     *
     * @param d value to format
     * @return float, d with the next whole ten notation, keeping sign.
     */
    float ceilNice (float d)
    {
        int decimals = 0;
        int sign = 1;
        if (d < 0) {
            sign = -1;
            d = -d;
        }

        // A magnitude just above 1 (below 1.1) snaps to 1. Otherwise the leading digit is raised:
        // 437 gives 500, and -0.23 gives -0.3.
        if (d > 1 && (d-1) < .1)
            d = 1;

        if (d > 1) {
            while (d > 10)
            {
                d = d/10;
                ++decimals;
            }
            d = (float) Math.ceil(d);
            d = (float) (d * Math.pow(10,decimals));
        }
        else {
            while (0 < d && d < 1)
            {
                d *= 10;
                ++decimals;
            }
            d = (float) Math.ceil(d);
            d = (float) (d * Math.pow(10,-decimals));
        }
        return d * sign;
    }

    /**
     * Round a float value to its leading digit, maintaining the sign of the number.
     *
     * @param d value to format
     * @return float, d rounded at its leading digit, keeping sign.
     */
    float roundNice (float d)
    {
        int decimals = 0;
        int sign = 1;
        if (d < 0) {
            sign = -1;
            d = -d;
        }

        if (d > 1) {
            while (d > 10)
            {
                d = d/10;
                ++decimals;
            }
            // The leading digit is rounded: 437 gives 400. For positive fractions, a value past
            // the half step stops at the half, so 0.37 gives 0.35.
            d = (float) Math.round(d);
            d = (float) (d * Math.pow(10,decimals));
        }
        else {
            while (0 < d && d < 1)
            {
                d *= 10;
                ++decimals;
            }

            d = (Math.floor(d) + .5 < d && sign == 1) ? (float)(Math.floor(d) + .5) : (float)(Math.round(d));
            d = (float) (d * Math.pow(10,-decimals));
        }
        return d * sign;
    }

    /**
     * Define a default range for a data series.
     *
     * @param rangeMin minimum of data series
     * @param rangeMax maximum of data series
     */
    void computeRange (float rangeMin, float rangeMax)
    {
        float maximum;
        float minimum;

    	// For non-negative data, the maximum is padded by 5% of the span. The minimum drops by
    	// half the span when the span is under 16.667% of the maximum, else it goes to 0. For
    	// example, 90..100 gives 85..100.5, and 0..100 gives 0..105.
    	if(rangeMin >= 0 && rangeMax >= 0) {
            maximum = rangeMax + (.05f * (rangeMax - rangeMin));       // Compute arbitrary low and high scale limits
            if(16.667f > 100*((rangeMax - rangeMin)/rangeMax))  {
                 minimum = rangeMin - ((rangeMax - rangeMin)/2);
            } else
                minimum = 0;
        }
    	else if(rangeMin <= 0 && rangeMax <= 0) {
            minimum = rangeMin + (.05f * (rangeMin - rangeMax));
            if(16.667f < 100*((rangeMin - rangeMax)/rangeMin)) {
                maximum = 0;
            } else
                maximum = rangeMax - ((rangeMin - rangeMax)/2);
    	}
    	else if(rangeMax > 0 && rangeMin < 0)  {
            maximum = rangeMax + .05f * (rangeMax - rangeMin);
            minimum = rangeMin + .05f * (rangeMin - rangeMax);
    	}
    	else  minimum = maximum = 0;
        // A zero-width result keeps its nonzero side and sets the other limit to zero.
        if(minimum == maximum)  {
            if(minimum < 0)
                maximum = 0;
            else
                minimum = 0;
        }

        this.rangeMax = maximum;
        this.rangeMin = minimum;
    }
}
