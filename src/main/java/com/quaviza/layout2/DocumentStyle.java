package com.quaviza.layout2;

import android.graphics.Color;

import com.quaviza.drawing.Style;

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
  /**
   * w:shd: the pattern ("clear", "solid", "pctNN", ...), the fill and the pattern colour as hex
   * text, the pattern colour's value, and the shade of the colour (as CharStyle.shadingTint).
   */
  public String shadingType = null;
  public String shadingColor = null;
  public String patternColor = null;
  public Integer patternColorValue = null;
  public Integer shadingAlpha = null;
  /**
   * The paragraph's borders. As the layout reads them, outlineTop is the left line, outlineBottom
   * the top line (drawn on the paragraph's first part only), outlineLeft the bottom line and
   * outlineRight the right line.
   */
  public Style outline = null;

  /** The list label of a numbered paragraph; null for none. */
  public ListItem listItem = null;
  /** The style of the label of a list paragraph without text. */
  public CharStyle markerStyle = new CharStyle();
  /** Spacing before and after and the indents, as set on the paragraph. */
  public ParagraphSpacing paragraphSpacing = new ParagraphSpacing();
  /** Space below the paragraph, and above it on its first line. */
  public float extraSpace = 0f;
  public float topInset = 0f;
  /** Leaves out the space above a paragraph at the top of a page. */
  public boolean suppressLeadingSpace = false;
  /** Lets a text box's lines run to the renderer's right edge. */
  public boolean fitToWidth = false;
  public float scale = 1f;
  /** Runs laid on the current line. */
  public int runCount = 0;

  /**
   * Where the .doc processes record the style of a paragraph's first run (paragraphFormat's
   * firstStyle) and of its first break (lineFeedState's firstAttributes); null while not recorded.
   */
  public static class FirstStyles
  {
    public CharStyle firstStyle = null;
    public CharStyle firstAttributes = null;
  }

  public FirstStyles paragraphFormat = null;
  public FirstStyles lineFeedState = null;
  /** The style of a break a line shows as a space. */
  public CharStyle spaceStyle = new CharStyle();
  /**
   * A .doc paragraph with automatic space before (trimFirst) or after (trimLast), which it leaves
   * out as the first or last block of a table cell.
   */
  public boolean trimFirst = false;
  public boolean trimLast = false;
  /** Cleared by the table builder on a cell's blocks when the document is not interactive. */
  public boolean renderable = true;

  public DocumentStyle()
  {
  }

  /** Clears what is kept per line: the run count. */
  public void resetLine()
  {
    this.runCount = 0;
  }

  /**
   * The colour behind the text: the shading fill, or the white page.
   */
  public int getBackgroundColor()
  {
    return ( this.shadingFill != null ) ? this.shadingFill : Color.WHITE;
  }
}
