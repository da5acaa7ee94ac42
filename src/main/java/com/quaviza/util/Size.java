/*
 * Mutable width and height pair, zero by default, whose equals matches any Size with the same
 * width and height.
 */
package com.quaviza.util;

public class Size {

    public Size() {
        width = 0;
        height = 0;
    }

    public Size(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public int width;
    public int height;

    @Override
    public boolean equals(Object o) {
        if (o != null) {
            Size s = (Size)o;
            if (s.height == this.height && s.width == this.width) {
                return true;
            }

        }
        return false;
    }
}
