package com.quaviza.layout;

/**
 * Item params with a margin on each side, in pixels.
 */
public class MarginParams extends ItemParams {
    public int leftMargin;
    public int topMargin;
    public int rightMargin;
    public int bottomMargin;

    public MarginParams(int width, int height) {
        super(width, height);
    }
}
