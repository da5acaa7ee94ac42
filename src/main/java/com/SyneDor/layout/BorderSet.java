package com.SyneDor.layout;

/**
 * Lines for the four edges; each stays null until set.
 */
public class BorderSet
{

    public BorderLine top = null;

    public BorderLine bottom = null;

    public BorderLine left = null;

    public BorderLine right = null;

}
