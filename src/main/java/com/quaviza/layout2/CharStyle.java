package com.quaviza.layout2;

import com.quaviza.error.ColorUtils;

/**
 * Character formatting of a text run. fontSize is the nominal size and textSize the size the run
 * is laid out and drawn at. Colours are null when unset; the font names come from FontInfo.
 */
public class CharStyle extends FontInfo
{
  public boolean bold = false;
  public boolean italic = false;
  public boolean smallCaps = false;
  public boolean hidden = false;
  /** A run left out of the layout. */
  public boolean excluded = false;
  public boolean shaded = false;
  public boolean border = false;
  public boolean subscript = false;
  public boolean superscript = false;

  public float fontSize = 12f;
  public float textSize = 12f;
  public float textScaleX = 1f;
  public float letterSpacing = 0f;
  public float kerning = 0f;
  public float spacing = 0f;
  public float scaling = 0f;

  /** Above 0 for sub- and superscript text, which is drawn at 70% of the size. */
  public int scriptLevel = 0;
  /** 1 lowers the baseline (subscript), 2 raises it (superscript). */
  public int vertAlign = 0;
  /** Above 0 draws a line through the text. */
  public int strike = 0;
  /** Non-null draws a line under the text. */
  public Object underline = null;

  public Integer color = null;
  public Integer highlight = null;
  public Integer backgroundColor = null;
  public Integer underlineColor = null;
  public Integer emphasisColor = null;

  /** w:shd: the pattern name, the fill (background) and the pattern colour, as values or hex. */
  public String shadingPattern = null;
  public Integer shadingFill = null;
  public String shadingFillHex = null;
  public Integer shadingColor = null;
  public String shadingColorHex = null;
  /** Shade of the shading fill, 0..255 with 255 keeping it; null when unset. */
  public Integer shadingTint = null;

  /**
   * The colour to draw the text in: its own, or for automatic colour black or white, whichever
   * stands out on the background.
   */
  public int resolveColor( int background )
  {
    return ( this.color != null ) ? this.color : ColorUtils.contrastColor( background );
  }
}
