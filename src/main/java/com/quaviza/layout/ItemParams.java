package com.quaviza.layout;

/**
 * How an Item asks its parent to size it: a size in pixels, -1 to fill the parent or -2 to wrap
 * its content.
 */
public class ItemParams {
    public int width;
    public int height;

    public ItemParams(int width, int height) {
        this.width = width;
        this.height = height;
    }
}
