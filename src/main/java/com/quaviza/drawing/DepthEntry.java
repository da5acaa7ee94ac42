/*
 * Pairs a color value with a float depth and orders entries by ascending depth; equal depths
 * compare as 0.
 */
package com.quaviza.drawing;

public class DepthEntry implements Comparable {
    public int color = 0;
    public float depth = 0;
    public DepthEntry() {
        super();
    }
    @Override
    public int compareTo(Object obj) {
        DepthEntry ent = (DepthEntry)obj;
        return this.depth < ent.depth ? -1 : this.depth > ent.depth ? 1 : 0;
    }
}
