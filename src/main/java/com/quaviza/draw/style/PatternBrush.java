package com.quaviza.draw.style;

import com.quaviza.draw.Element;

/**
 * Pattern (DIB or monochrome) brush. Selecting it clears the solid brush, so shapes drawn with it
 * are not filled.
 */
public class PatternBrush implements Element {
}
