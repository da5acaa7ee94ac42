/*
 * Counters shared while laying out one text block: the line index range, height figures, the
 * keep-together flag and position.
 */
package com.SyneDor.layout;

public class LayoutState {
    public float minHeight;
    public float remainingHeight;
    public boolean keepTogether;
    public int firstLine;
    public int startLine;
    public int endLine;
    public int lineCount;
    public float x;
    public float y;
}
