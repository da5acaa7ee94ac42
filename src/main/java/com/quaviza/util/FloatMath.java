/*
 * Float helpers that treat NaN specially, plus a routine that moves a point a given distance along
 * an angle in degrees. add drops a NaN operand, divide returns 0 for a zero divisor, and
 * offsetPoint picks a formula by the quadrant the angle falls in and returns a new
 * android.graphics.PointF.
 */
package com.quaviza.util;

import android.graphics.PointF;

public class FloatMath {

    public static float abs(float value) {
        if (Float.isNaN(value)) {
            return value;
        }
        return Math.abs(value);
    }

    // A NaN operand is treated as missing; the other operand is returned.
    public static float add(float left, float right) {
        if (Float.isNaN(left)) {
            if (Float.isNaN(right))
                return Float.NaN;
            return right;
        }
        else {
            if (Float.isNaN(right))
                return left;
            left += right;
        }
        return left;
    }

    public static float divide(float dividend, float divisor) {
        if (Float.isNaN(dividend) || Float.isNaN(divisor)) {
            return Float.NaN;
        }
        // A zero divisor yields 0 rather than infinity, so divide(5, 0) is 0.
        return divisor == 0 ? 0 : dividend / divisor;
    }

    /**
     * Moves a point by offset along angle, in degrees from the positive x axis. A zero offset
     * returns the source point.
     */
    public static PointF offsetPoint(float srcX, float srcY, float offset, float angle) {
        if (Float.compare(offset, 0) == 0)
            return new PointF(srcX, srcY);

        float radian = (float) Math.toRadians(angle);

        if (Float.compare(radian, 0) == -1)
        {
        }

        float dstX;
        float dstY;

        // Any angle below 90, negative angles and 0 included, uses cos and sin of the angle
        // directly: angle 60 with offset 10 from (0, 0) gives about (5, 8.66).
        if (Float.compare(angle, 90) == -1) {
            dstX = (float) (srcX + Math.cos(radian) * offset);
            dstY = (float) (srcY + Math.sin(radian) * offset);
        }
        else if (Float.compare(angle, 0) == 0) {
            dstX = srcX;
            dstY = srcY + offset;
        }
        else if (Float.compare(angle, 90) == 1 && Float.compare(angle, 180) == -1) {
            // Between 90 and 180 the supplement is used with x subtracted, which matches cos and
            // sin of the angle itself: angle 120, offset 10 from (0, 0) gives about (-5, 8.66).
            radian = (float) Math.toRadians(180 - angle);
            dstX = srcX - (float) (Math.cos(radian) * offset);
            dstY = srcY + (float) (Math.sin(radian) * offset);
        }
        else if (Float.compare(angle, 180) == 0) {
            // Exactly 180 moves straight along negative x.
            dstX = srcX - offset;
            dstY = srcY;
        }
        else if (Float.compare(angle, 180) == 1 && Float.compare(angle, 270) == -1) {
            // Between 180 and 270 both components are subtracted: angle 210, offset 10 from (0, 0)
            // gives about (-8.66, -5).
            radian = (float) Math.toRadians(angle - 180);
            dstX = srcX - (float) (Math.cos(radian) * offset);
            dstY = srcY - (float) (Math.sin(radian) * offset);
        }
        else if (Float.compare(angle, 270) == 0) {
            dstX = srcX;
            dstY = srcY - offset;
        }
        else {
            // Covers 90 itself and everything above 270; for 90, 360 - 90 gives sin(270°) = -1, so
            // the result is (srcX, srcY + offset), and 300 with offset 10 gives about (5, -8.66).
            radian = (float) Math.toRadians(360 - angle);
            dstX = srcX + (float) (Math.cos(radian) * offset);
            dstY = srcY - (float) (Math.sin(radian) * offset);
        }

        return new PointF(dstX, dstY);
    }
}
