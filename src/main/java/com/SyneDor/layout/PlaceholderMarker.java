/*
 * Declares an empty package-private class with no fields or behaviour.
 */
package com.SyneDor.layout;

class PlaceholderMarker
{
    PlaceholderMarker()
    {
    }
}
