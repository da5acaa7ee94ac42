/*
 * Empty marker type; ListItem.numbering holds an instance of it or null.
 */
package com.quaviza.layout2;

public class Placeholder
{
}
