package com.quaviza.layout;

/**
 * Params of a LinearContainer child: margins and a weight, its share of the space left over.
 */
public class LinearParams extends MarginParams {
    public float weight;

    public LinearParams(int width, int height) {
        super(width, height);
    }
}
