/*
 * Holds a run of text, or an indenter shape with no text, together with its char style, paint and
 * optional spans. Spans mark char ranges that may use a horizontally scaled copy of the run's
 * paint. resolvePaints fills span paints from paint, so paint must be set first, and measureWidths
 * and getPaintAt then read the span paints. Reads of text and all span access go through a shared
 * lock object. The run also gives font height, ascent, descent, script and strike offsets, and
 * whether it is a single newline, carriage return or tab.
 */
package com.quaviza.layout2;

import android.graphics.Paint;
import android.text.TextPaint;
import android.text.TextUtils;

import com.quaviza.drawing.BaseShape;

import java.util.ArrayList;
import java.util.HashMap;

public class TextRun
{
  protected String          text = null;
  public CharStyle          style = new CharStyle();
  public boolean            modified = false;
  public boolean            wrapped = false;

  public BaseShape          indenter = null;

  public TextPaint          paint = null;
  public int                cursor = -1;
  public int                anchor = -1;

  /**
   * Kept in step with text by setText: 0 for null or empty text. measureWidths checks the widths
   * length against it.
   */
  protected int             textLength = 0;
  public boolean            visible = true;
  public boolean            enabled = false;

  public Annotation         annotation = null;
  /** A PAGE field: its digits show the number of the page the run is laid out on. */
  public boolean            pageNumberField = false;
  public TextLine2          line = null;

  /**
   * Dropped together with the spans in clearSpans.
   */
  private HashMap widthCache = null;
  protected ArrayList spans = null;

  /**
   * Guards text reads and every access to spans in the methods below.
   */
  protected final Object lock = new Object();

  public TextRun()
  {
  }

  public void setText( String text )
  {
    this.text = text;

    if ( !TextUtils.isEmpty( this.text ) )
    {
      this.textLength = this.text.length();
    }
    else
    {
      this.textLength = 0;
    }
  }

  /**
  * Get the text associated with this TextRun.
  * @return The text, or null.
  */
  public String getRawText()
  {
    return this.text;
  }

  /**
   * Reads text under the lock, unlike getRawText.
   */
  public String getText()
  {
    String text = null;

    synchronized( lock )
    {
      if ( this.style != null )
      {
      }

      text = this.text;
    }

    return text;
  }

  /**
   * Fills widths with per-char advances and returns how many chars were measured, which is what
   * Paint.getTextWidths returns. Returns 0 and
   * writes nothing when widths is null or shorter than textLength. With spans, widths are written
   * at a running index from 0, so they line up with the text only if spans are contiguous and
   * ordered from 0. For example, spans [0,3) and [3,5) fill widths[0..2] and then widths[3..4].
   */
  public int measureWidths( String text, float[] widths )
  {
    int width = 0;

    synchronized( lock )
    {
      if ( ( widths != null ) && ( widths.length >= textLength ) )
      {
        if ( this.spans != null )
        {
          int index = 0;
          width = 0;

          for ( TextSpan span : (ArrayList<TextSpan>) this.spans )
          {
            int off = index;

            // Span bounds index the text passed in, which must be at least as long as each span's
            // end.
            String portion = text.substring( span.start, span.end );
            // Each span is measured with its own paint, which resolvePaints must have set
            // beforehand.
            float[] portionWidths = new float[ span.getLength() ];

            float portionWidth = 0;

            if ( ( span.scaleX > 1.0f ) && ( ( index + span.getLength() ) <= widths.length ) )
            {
              portionWidth = span.paint.getTextWidths( portion, portionWidths );
            }
            else
            {
              portionWidth = span.paint.getTextWidths( portion, portionWidths );
            }

            // getTextWidths returns the span's char count, so the counts add up to the text length.
            width += portionWidth;

            for ( int j = off; j < off + span.getLength(); ++j )
            {
              widths[ j ] = portionWidths[ j - off ];
            }

            index += span.getLength();
          }
        }
        else
        {
          // Without spans the whole text is measured with the run paint, which must be non-null.
          width = this.paint.getTextWidths( text, widths );
        }
      }
    }

    return width;
  }

  /**
   * After this hasSpans is false, and both measuring and getPaintAt fall back to the run paint.
   */
  public void clearSpans()
  {
    synchronized( lock )
    {
      if ( spans != null )
      {
        spans.clear();
        spans = null;
      }

      if ( this.widthCache != null )
      {
        this.widthCache.clear();
        this.widthCache = null;
      }
    }
  }

  /**
   * Returns the paint of the first span whose [start, end) holds index; with spans [0,3) and
   * [3,5), index 3 gets the second span's paint. Empty text, no spans or no covering span give the
   * run paint.
   */
  public TextPaint getPaintAt( int index )
  {
    TextPaint paint = null;

    synchronized( lock )
    {
      if ( TextUtils.isEmpty( text ) )
      {
        paint = this.paint;
      }
      else if ( spans != null )
      {
        paint = this.paint;

        for ( TextSpan span : (ArrayList<TextSpan>) spans )
        {
          if ( ( span.start <= index ) && ( index < span.end ) )
          {
            paint = span.paint;
            break;
          }
        }
      }
      else
      {
        paint = this.paint;
      }
    }

    return paint;
  }

  public boolean hasSpans()
  {
    synchronized( lock )
    {
      return this.spans != null;
    }
  }

  /**
   * Clips each span to [begin, end) and returns copies that share its paint and scale; span [2,8)
   * with begin 4 and end 6 gives [4,6). The scan stops at the first span starting at or after end,
   * so later spans are not examined. Returns null when there are no spans or nothing overlaps.
   */
  public ArrayList splitSpans( int begin, int end )
  {
    ArrayList results = null;

    synchronized( lock )
    {
      if ( this.spans != null )
      {
        results = new ArrayList();

        for ( TextSpan span : (ArrayList<TextSpan>) this.spans )
        {
          final int spanBegin = Math.max( begin, span.start );
          final int spanEnd = Math.min( end, span.end );

          if ( spanEnd > spanBegin )
          {
            TextSpan newSpan = new TextSpan( this );
            newSpan.start = spanBegin;
            newSpan.end = spanEnd;
            newSpan.paint = span.paint;
            newSpan.scaleX = span.scaleX;

            results.add( newSpan );
          }
          else if ( spanEnd <= span.start )
          {
            break;
          }
        }

        if ( results.size() <= 0 )
        {
          results = null;
        }
      }
    }

    return results;
  }

  /**
   * Fills only spans that have no paint yet: a scale above 1 gets a copy of the run paint with
   * that scale, anything else shares the run paint itself. A span keeps the paint from its first
   * fill even if run.paint is later replaced, since filled spans are skipped.
   */
  public void resolvePaints()
  {
    synchronized( lock )
    {
      if ( this.spans != null )
      {
        for ( TextSpan span : (ArrayList<TextSpan>) spans )
        {
          if ( span.paint == null )
          {
            if ( span.scaleX > 1.0f )
            {
              span.paint = new TextPaint( this.paint );
              span.paint.setTextScaleX( span.scaleX );
            }
            else
            {
              span.paint = this.paint;
            }
          }
        }
      }
    }
  }

  /**
   * Appends without sorting or merging; getPaintAt, measureWidths and splitSpans walk spans in the
   * order they were added. The new span's paint stays null until resolvePaints.
   */
  public void addSpan( int start, int end, float scaleX )
  {
    synchronized( lock )
    {
      if ( spans == null )
      {
        spans = new ArrayList();
      }

      TextSpan span = new TextSpan( this );
      span.start = start;
      span.end = end;
      span.scaleX = scaleX;
      spans.add( span );
    }
  }

  /**
   * Copies the listed fields into this run's existing style object; a null source changes nothing,
   * and fields not listed here, such as scriptLevel and textScaleX, keep their values.
   */
  public void copyStyle( CharStyle oldStyle )
  {
    if ( oldStyle != null )
    {
      this.style.smallCaps = oldStyle.smallCaps;

      this.style.bold = oldStyle.bold;
      this.style.italic = oldStyle.italic;
      this.style.strike = oldStyle.strike;
      this.style.underline = oldStyle.underline;
      this.style.border = oldStyle.border;
      this.style.shaded = oldStyle.shaded;
      this.style.hidden = oldStyle.hidden;
      this.style.fontSize = oldStyle.fontSize;
      this.style.textSize = oldStyle.textSize;

      this.style.kerning = oldStyle.kerning;
      this.style.spacing = oldStyle.spacing;
      this.style.scaling = oldStyle.scaling;

      this.style.highlight = oldStyle.highlight;
      this.style.subscript = oldStyle.subscript;
      this.style.superscript = oldStyle.superscript;

      this.style.color = oldStyle.color;
      this.style.backgroundColor = oldStyle.backgroundColor;
      this.style.underlineColor = oldStyle.underlineColor;
    }
  }

  /**
  * Get the height of the font.
  * @return The height.
  */
  public float getHeight()
  {
    Paint.FontMetrics fm = this.paint.getFontMetrics();
    // Descent minus a negative ascent, so ascent -15 and descent 5 give 20.
    float height = fm.descent - fm.ascent;
    return height;
  }

  /**
  * Get the ascent of the font.
  * @return The ascent.
  */
  public float getAscent()
  {
    return this.paint.ascent();
  }

  /**
   * Android reports descent as a positive distance below the baseline.
   */
  public float getDescent()
  {
    return this.paint.descent();
  }

  public float getSubscriptOffset()
  {
    // Base is fontSize, cut to 70% for nested scripts; fontSize 21 gives an offset of -6.
    float shifty = this.style.fontSize * ( ( this.style.scriptLevel > 0 ) ? 0.7f : 1.0f );

    return -shifty * 6.0f / 21.0f;
  }

  public float getSuperscriptOffset()
  {
    // fontSize 18 gives 2; with scriptLevel 1 it gives 1.4.
    float shifty = this.style.fontSize * ( ( this.style.scriptLevel > 0 ) ? 0.7f : 1.0f );
    return shifty / 9.0f;
  }

  public float getStrikeOffset()
  {
    // fontSize 18 gives 1; with scriptLevel 1 it gives 0.7.
    float shifty = this.style.fontSize * ( ( this.style.scriptLevel > 0 ) ? 0.7f : 1.0f );
    return shifty / 18.0f;
  }

  public boolean isNewline()
  {
    // True only for exactly one '\n'; longer text that contains newlines gives false, and the two
    // checks below work the same way.
    return ( this.text != null ) && ( this.text.length() == 1 ) && ( this.text.charAt( 0 ) == '\n' );
  }

  public boolean isCarriageReturn()
  {
    return ( this.text != null ) && ( this.text.length() == 1 ) && ( this.text.charAt( 0 ) == '\r' );
  }

  public boolean isTab()
  {
    return ( this.text != null ) && ( this.text.length() == 1 ) && ( this.text.charAt( 0 ) == '\t' );
  }
}
