/*
 * Mutable float coordinate pair compared by exact value. hashCode folds the coordinates in float
 * arithmetic and truncates to int. For example, (1, 2) gives 31*1+1 = 32, then 31*32+2 = 994.
 */
package com.quaviza.draw;

public class Point2 {
    public float x;
    public float y;

    public Point2( float x, float y ) {
        this.x = x;
        this.y = y;
    }

    public Point2() {
    }

    @Override
    public int hashCode() {
        final float prime = 31;
        float result = 1;
        result = prime * result + x;
        result = prime * result + y;
        return (int) result;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        if (getClass() != obj.getClass())
            return false;
        Point2 other = (Point2) obj;
        // The comparison uses != on floats, so 0.0 and -0.0 count as equal, and both hash the same
        // because adding either zero leaves 31 unchanged.
        if (x != other.x)
            return false;
        if (y != other.y)
            return false;
        return true;
    }

    @Override
    public String toString() {
        return "Point [x=" + x + ", y=" + y + "]";
    }
}
