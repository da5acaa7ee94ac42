/*
 * Holds a series' color, alpha and line width; three static counters are shared by every instance
 * and are never changed here.
 */
package com.quaviza.drawing;

public class SeriesFormat
{
// Fields
    public static int nextTag = 0;
    public static int nextSeq = 0;
    public static int nextId = 0;
    
// Properties
    public int color;

    public int alpha;

    public int lineWidth;

// Constructors
    public SeriesFormat()
        {
        }

}//end SeriesFormat
