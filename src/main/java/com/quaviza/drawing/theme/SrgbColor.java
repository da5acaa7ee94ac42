package com.quaviza.drawing.theme;

/**
 * Adds nothing to ColorElement; it exists as a distinct type for this color element.
 */
public class SrgbColor extends ColorElement {
    public SrgbColor() {
    }
}
