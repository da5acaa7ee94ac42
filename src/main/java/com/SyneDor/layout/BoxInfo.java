/*
 * A mutable record of a laid-out box: its position and size, a row range from startRow to nextRow,
 * split-row and header-repeat flags, a parent link and a completion flag.
 */
package com.SyneDor.layout;

public class BoxInfo
{

    public float x = 0;

    public float y = 0;

    public float width = 0;

    public float height = 0;

    public int startRow = 0;

    public int nextRow = 0;

    public boolean skipHeaderRepeat = false;

    public boolean lastRowSplit = false;

    public float splitRowHeight = 0;

    public BoxInfo parent = null;

    public boolean complete = false;

}
