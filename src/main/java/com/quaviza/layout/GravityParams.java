package com.quaviza.layout;

/**
 * Params of a Container child: margins and an android.view.Gravity, -1 when none is set.
 */
public class GravityParams extends MarginParams {
    public int gravity = -1;

    public GravityParams(int width, int height) {
        super(width, height);
    }
}
