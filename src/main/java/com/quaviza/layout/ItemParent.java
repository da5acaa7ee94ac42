package com.quaviza.layout;

import android.graphics.Rect;

/**
 * The holder of an Item's children, told when a child's bounds become dirty.
 */
public interface ItemParent {
    void layoutChild(Item child, Rect dirty);
}
