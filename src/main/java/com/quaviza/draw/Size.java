/*
 * Mutable integer width and height with value equality. The hash folds height first, then width.
 * For example, width 2 and height 3 give 31+3 = 34, then 34*31+2 = 1056.
 */
package com.quaviza.draw;

public class Size {
    public int width;
    public int height;

    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        result = prime * result + height;
        result = prime * result + width;
        return result;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        if (getClass() != obj.getClass())
            return false;
        Size other = (Size) obj;
        if (height != other.height)
            return false;
        if (width != other.width)
            return false;
        return true;
    }

    @Override
    public String toString() {
        return "Size [width=" + width + ", height=" + height + "]";
    }
}
