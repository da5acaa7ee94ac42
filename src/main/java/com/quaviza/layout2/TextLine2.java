/*
 * Describes the slice of one TextRun placed on a line: an inclusive startIndex to endIndex range
 * plus a count of trailing whitespace kept off the visible end. Per-char widths sit in an array as
 * long as the run's text and are indexed by the run's char positions, so widths added by separate
 * calls line up with the text. trimTrailingSpaces moves end whitespace into trailingSpaces.
 * getText, offsetAt and widthUpTo then still cover those trailing chars, while getVisibleLength
 * leaves them out.
 */
package com.quaviza.layout2;

import android.text.TextUtils;

import com.quaviza.error.ColorUtils;

public class TextLine2
{
  public TextRun run;
  public int startIndex, endIndex;
  public int trailingSpaces = 0;
  public float[] charWidths = null;
  public float extraSpacing = 0.0f;

  private TextLine2()
  {
  }

  /**
   * Starts a one-char slice at index; for a run without text charWidths stays null and every width
   * is ignored. An index past the array still sets the range but stores no width.
   */
  public TextLine2( TextRun run, int index, float charWidth )
  {
    if ( ( run.getText() != null ) && ( this.charWidths == null ) )
    {
      this.charWidths = new float[ run.getText().length() ];
    }

    this.run = run;
    this.endIndex = index;
    this.startIndex = this.endIndex;

    if ( ( this.charWidths != null ) && ( this.charWidths.length > this.endIndex ) )
    {
      this.charWidths[ this.endIndex ] = charWidth;
    }
  }

  /**
   * Grows the slice to end at index; an index outside the width array is ignored entirely and
   * endIndex does not move.
   */
  public void extend( int index, float charWidth )
  {
    if ( ( this.charWidths != null ) && ( this.charWidths.length > index ) )
    {
      this.charWidths[ index ] = charWidth;
      this.endIndex = index;
    }
  }

  public int getEndWithTrailing()
  {
    return this.endIndex + this.trailingSpaces;
  }

  public void setSpacing( float value )
  {
    this.extraSpacing = value;
  }

  /**
   * Adds each width in the inclusive range plus extraSpacing per char; widths 5, 6, 7 over 0..2
   * with spacing 1 give 21. The caller must keep the range inside charWidths.
   */
  public float sumWidths( int startIndex, int endIndex, float extraSpacing )
  {
    float sum = 0.0f;

    if ( this.charWidths != null )
    {
      for ( int i = startIndex; i <= endIndex; ++i )
      {
        sum += this.charWidths[ i ] + extraSpacing;
      }
    }

    return sum;
  }

  public int getVisibleLength()
  {
    // Inclusive count: start 2 and end 4 give 3; an end before the start gives 0.
    final int size = ( this.endIndex >= this.startIndex ) ? ( this.endIndex - this.startIndex + 1 ) : 0;
    return size;
  }

  public int getLengthWithTrailing()
  {
    // Same count including trailing spaces: start 2, end 4 and 2 trailing give 5.
    final int size = ( ( this.endIndex + trailingSpaces ) >= this.startIndex ) ? ( this.endIndex - this.startIndex + trailingSpaces + 1 ) : 0;
    return size;
  }

  /**
   * Walks back from endIndex over chars at or below ' ' (space, tab, newline and other control
   * chars) and moves each into trailingSpaces. Returns true only when the whole visible range was
   * whitespace, for example "ab  " over 0..3 ends at 1 with 2 trailing and returns false. Tab runs
   * with an annotation and empty text are left as they are.
   */
  public boolean trimTrailingSpaces()
  {
    boolean empty = false;

    if ( this.endIndex >= this.startIndex )
    {
      String text = run.getText();

      if ( ( !run.isTab() || ( run.annotation == null ) ) && !TextUtils.isEmpty( text ) )
      {
        // Clamps the end to the last char so charAt cannot run past the text.
        this.endIndex = Math.min( this.endIndex, text.length() - 1 );

        while ( this.endIndex >= this.startIndex )
        {
          if ( text.charAt( this.endIndex ) <= ' ' )
          {
            --this.endIndex;
            ++this.trailingSpaces;
          }
          else
          {
            break;
          }
        }

        if ( this.endIndex < this.startIndex )
        {
          empty = true;
        }
      }
    }

    return empty;
  }

  /**
   * Covers start through end plus trailing spaces, with the end clamped to the text length; a
   * failing substring is logged and gives "".
   */
  public String getText()
  {
    String s = run.getText();

    if ( !TextUtils.isEmpty( s ) )
    {
      try
      {
        final int end = Math.min( s.length(), this.endIndex + trailingSpaces + 1 );
        s = s.substring( this.startIndex, end );
      }
      catch( Throwable e )
      {
        e.printStackTrace();
        s = "";
      }
    }
    else
    {
      s = "";
    }

    return s;
  }

  /**
   * Like getText but drops startOffset chars from the front and endOffset from the back, without
   * clamping; start 0, end 3 and offsets 1 and 1 give chars 1 and 2.
   */
  public String getTextRange( int startOffset, int endOffset )
  {
    String s = run.getText();

    if ( !TextUtils.isEmpty( s ) )
    {
      try
      {
        s = s.substring( this.startIndex + startOffset, this.endIndex + trailingSpaces - endOffset + 1 );
      }
      catch( Throwable e )
      {
        e.printStackTrace();
        s = "";
      }
    }
    else
    {
      s = "";
    }

    return s;
  }

  /**
   * Maps an x distance from the slice start to a char index by subtracting each width plus
   * extraSpacing while x exceeds the width; widths 10, 10, 10 and x 15 give 1. Returns -1 when x
   * passes the last char or the width array. For a run without widths it gives 0 only when x lies
   * within the indenter's bounds.
   */
  public int offsetAt( float x, float extraSpacing )
  {
    int offset = -1;

    if ( ( charWidths == null ) || ( charWidths.length == 0 ) )
    {
      if ( ( run != null ) && ( run.indenter != null ) && ( x < run.indenter.getBoundsWidth() ) )
      {
        offset = 0;
      }
    }
    else
    {
      final int lastIndex = this.endIndex + this.trailingSpaces;

      for ( int i = this.startIndex; i <= lastIndex; ++i )
      {
        if ( ( i >= this.charWidths.length ) )
        {
          offset = -1;
          break;
        }
        else if ( x > this.charWidths[ i ] )
        {
          x -= this.charWidths[ i ] + extraSpacing;
        }
        else
        {
          offset = i;

          //Step back onto the start of a surrogate pair:
          if ( offset > 1 )
          {
            String text = run.getText();

            if ( !TextUtils.isEmpty( text ) && ( offset < text.length() ) && ColorUtils.isHighSurrogate( text.charAt( offset - 1 ) ) )
            {
              --offset;
            }
          }

          break;
        }
      }
    }

    return offset;
  }

  /**
   * Gives 0 for a negative or out-of-range offset or when there are no widths.
   */
  public float getCharWidth( int offset )
  {
    float width = 0;

    if ( ( offset >= 0 ) && ( charWidths != null ) && ( offset < charWidths.length ) )
    {
      width = charWidths[ offset ];
    }

    return width;
  }

  /**
   * Sums each width plus extraSpacing from startIndex through offset, capped at the trailing end
   * and the array size; widths 4, 5, 6 from start 0 to offset 1 give 9. For any offset of 0 or
   * more an indenter's width plus one extraSpacing is added.
   */
  public float widthUpTo( int offset, float extraSpacing )
  {
    float x = 0.0f;

    if ( ( this.charWidths != null ) && ( this.charWidths.length > 0 ) )
    {
      final int lastIndex = this.endIndex + trailingSpaces;

      int i = this.startIndex;

      while ( ( i <= offset ) && ( i <= lastIndex ) )
      {
        if ( i < this.charWidths.length )
        {
          x += this.charWidths[ i ] + extraSpacing;
        }
        else
        {
          break;
        }

        ++i;
      }
    }

    if ( ( this.run != null ) && ( this.run.indenter != null ) && ( offset >= 0 ) )
    {
      x += this.run.indenter.getBoundsWidth() + extraSpacing;
    }

    return x;
  }
}
