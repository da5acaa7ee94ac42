/*
 * Holds one rectangle's four edges plus the RectStore it belongs to.
 */
package com.SyneDor.layout;

class RectEntry
{
    float left;
    float top;
    float right;
    float bottom;
    final RectStore owner;

    RectEntry(RectStore owner)
    {
        this.owner = owner;
    }
}
