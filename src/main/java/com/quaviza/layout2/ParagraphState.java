package com.quaviza.layout2;

/**
 * Where the next line of a paragraph goes. x starts at the first-line position; after the first
 * line it moves to indent plus the hanging indent. y is the top of the next line; topEdge is the
 * paragraph's top.
 */
public class ParagraphState
{
  public float x = 0;
  public float y = 0;
  public boolean firstLine = true;
  public float indent = 0;
  public float topEdge = 0;
  /** Rotation handed to shapes placed in the paragraph's lines. */
  public float baseAngle = 0;
}
