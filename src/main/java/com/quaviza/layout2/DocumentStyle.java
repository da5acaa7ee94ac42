package com.quaviza.layout2;

import android.graphics.Color;

import java.util.ArrayList;
import java.util.List;

/**
 * Paragraph formatting used while breaking and drawing lines.
 */
public class DocumentStyle
{
  public static final int ALIGN_LEFT = 0;
  public static final int ALIGN_CENTER = 1;
  public static final int ALIGN_RIGHT = 2;
  public static final int ALIGN_JUSTIFY = 3;
  /** Spreads every line, the last one too. */
  public static final int ALIGN_DISTRIBUTE = 4;

  public int alignment = ALIGN_LEFT;
  /**
   * Where text of different sizes sits on a line: 0 top, 1 center, 3 bottom; any other value
   * (4, auto) lines the baselines up.
   */
  public int textAlignment = 4;

  /** The paragraph's default character style; its fontSize is the height of an empty line. */
  public CharStyle defaultStyle = new CharStyle();

  /** Tab stops (Annotation, weight = position from the line's start x), sorted by weight. */
  public List tabStops = new ArrayList();

  /** Line pitch: leadingRatio times the text height plus leadingBase, kept within minLeading and maxLeading (0 = no bound). */
  public float leadingRatio = 1f;
  public float leadingBase = 0f;
  public float minLeading = 0f;
  public float maxLeading = 0f;

  /** Paragraph shading fill; null when the paragraph has none. */
  public Integer shadingFill = null;

  public DocumentStyle()
  {
  }

  /**
   * The colour behind the text: the shading fill, or the white page.
   */
  public int getBackgroundColor()
  {
    return ( this.shadingFill != null ) ? this.shadingFill : Color.WHITE;
  }
}
