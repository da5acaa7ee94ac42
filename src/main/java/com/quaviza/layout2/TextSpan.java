/*
 * Half-open char range of an owning TextRun with its paint and horizontal scale.
 */
package com.quaviza.layout2;

import android.text.TextPaint;

public class TextSpan
{
  public int start;
  public int end;
  public TextPaint paint;
  public float scaleX;
  final TextRun owner;

  public TextSpan( TextRun owner )
  {
    this.owner = owner;
  }

  public int getLength()
  {
    return this.end - this.start;
  }
}
