/*
 * Numbering state for one list entry and static helpers that build its label. updateNumbering
 * compares a running item with the previous one: when both share a numId the running count
 * advances, and the label is built from levelText according to numFormat. Digit runs in levelText
 * are turned into Chinese, letter or Roman numerals by the converters. getHeight and getAscent
 * read the font metrics of paint, which must be set before either is called.
 */
package com.quaviza.layout2;

import android.graphics.Paint;
import android.text.TextPaint;

import com.quaviza.error.ColorUtils;
import com.quaviza.error.NumeralConverter;

import java.util.List;

public class ListItem
{
  public String label = null;

  public Placeholder numbering = null;

  public CharStyle style = new CharStyle();
  public DocumentStyle docStyle = null;

  public String numFormat = null;
  public String numId = null;
  public int counter = 0;
  public int count = 0;

  public String levelText = null;
  public String nextValue = "";

  public TextPaint paint = null;

  static String[] digits = { "零", "一", "二", "三", "四", "五", "六", "七", "八", "九" };
  static String[] units = { "", "十", "百", "千", "万", "十", "百", "千" };

  public ListItem()
  {
  }

  /**
   * Parses prevValue and stores its successor, so "7" gives "8"; non-numeric input such as "a" or
   * null is caught and nextValue stays empty.
   */
  public ListItem( String prevValue )
  {
    try
    {
      int next = Integer.parseInt( prevValue );
      next += 1;
      this.nextValue = Integer.toString( next );
    }
    catch( Exception e )
    {
    }
  }

  /**
   * Clears only the numbering fields; style, docStyle, nextValue and paint are kept, so the item
   * can be numbered again with the same rendering setup.
   */
  public void reset()
  {
    this.numbering = null;
    this.label = null;

    this.numFormat = null;
    this.numId = null;
    this.counter = 0;
    this.count = 0;
    this.levelText = null;
  }

  static public void updateNumbering( ListItem prev, ListItem running )
  {
    if ( running != null )
    {
      // There is a restart when there is no previous item or it has a different numId; only then
      // is count left alone. prev.numId must be non-null whenever prev is given, since equals is
      // called on it.
      boolean restart = ( prev == null ) || !prev.numId.equals( running.numId );

      // With no numFormat neither count nor label changes.
      if ( running.numFormat != null )
      {
        if ( running.numFormat.equals( "decimal" ) )
        {
          // count is tracked apart from the label; every label below comes from levelText, never
          // from count.
          if ( !restart )
          {
            running.count += 1;
          }

          if ( running.levelText != null )
          {
            running.label = running.levelText;
          }
        }
        else if ( running.numFormat.equals( "bullet" ) )
        {
          // Bullet labels copy levelText and never advance count, whatever the numId.
          running.label = "" + running.levelText;
        }
        else if ( running.numFormat.equals( "chineseCounting" ) || running.numFormat.equals( "chineseCountingThousand" ) )
        {
          if ( !restart )
          {
            running.count += 1;
          }

          if ( running.levelText != null )
          {
            running.label = toChineseCounting( running.levelText );
          }
        }
        else if ( running.numFormat.equals( "upperLetter" ) )
        {
          if ( !restart )
          {
            running.count += 1;
          }

          if ( running.levelText != null )
          {
            // Uses the same conversion as lowerLetter and then upper-cases the whole label,
            // including any non-digit text around the numbers.
            running.label = toLetters( running.levelText ).toUpperCase();
          }
        }
        else if ( running.numFormat.equals( "lowerLetter" ) )
        {
          if ( !restart )
          {
            running.count += 1;
          }

          if ( running.levelText != null )
          {
            running.label = toLetters( running.levelText );
          }
        }
        else if ( running.numFormat.equals( "upperRoman" ) )
        {
          if ( !restart )
          {
            running.count += 1;
          }

          if ( running.levelText != null )
          {
            running.label = toRoman( running.levelText ).toUpperCase();
          }
        }
        else if ( running.numFormat.equals( "lowerRoman" ) )
        {
          if ( !restart )
          {
            running.count += 1;
          }

          if ( running.levelText != null )
          {
            running.label = toRoman( running.levelText );
          }
        }
        else
        {
          // Any other format still advances count like decimal and uses levelText unchanged.
          if ( !restart )
          {
            running.count += 1;
          }

          if ( running.levelText != null )
          {
            running.label = running.levelText;
          }
        }
      }
    }
  }

  /**
   * Replaces each digit run, in order, with the numeral from NumeralConverter; "3." becomes the
   * numeral for 3 followed by ".". pos moves past each inserted numeral so the next search starts
   * after it. Text with no digits yields an empty string, not the original text.
   */
  public static String toChineseCounting( String levelText )
  {
    List<String> matches = ColorUtils.findAll( levelText, "\\d+" );

    if ( matches.size() > 0 )
    {
      int pos = 0;
      for ( String match : matches )
      {
        int val = Integer.valueOf( match );
        String val2 = NumeralConverter.toChineseNumeral( val );
        int at = levelText.indexOf( match, pos );
        levelText = levelText.substring( 0, at ) + val2 + levelText.substring( at + match.length() );
        pos = at + val2.length();
      }
    }
    else
    {
      levelText = "";
    }

    return levelText;
  }

  /**
   * Same digit-replacement scheme as toChineseCounting, with Roman numerals; no digits gives "".
   */
  public static String toRoman( String levelText )
  {
    List<String> matches = ColorUtils.findAll( levelText, "\\d+" );

    if ( matches.size() > 0 )
    {
      int pos = 0;
      for ( String match : matches )
      {
        int val = Integer.valueOf( match );
        String val2 = NumeralConverter.toRomanNumeral( val );
        int at = levelText.indexOf( match, pos );
        levelText = levelText.substring( 0, at ) + val2 + levelText.substring( at + match.length() );
        pos = at + val2.length();
      }
    }
    else
    {
      levelText = "";
    }

    return levelText;
  }

  /**
   * Same digit-replacement scheme, with letters from NumeralConverter.toLetter; no digits gives
   * "".
   */
  public static String toLetters( String levelText )
  {
    List<String> matches = ColorUtils.findAll( levelText, "\\d+" );

    if ( matches.size() > 0 )
    {
      int pos = 0;
      for ( String match : matches )
      {
        int val = Integer.valueOf( match );
        String val2 = NumeralConverter.toLetter( val );
        int at = levelText.indexOf( match, pos );
        levelText = levelText.substring( 0, at ) + val2 + levelText.substring( at + match.length() );
        pos = at + val2.length();
      }
    }
    else
    {
      levelText = "";
    }

    return levelText;
  }

  /**
   * Height is descent minus ascent; Android gives ascent as negative, so ascent -12 and descent 4
   * give 16.
   */
  public float getHeight()
  {
    Paint.FontMetrics fm = this.paint.getFontMetrics();
    float height = fm.descent - fm.ascent;
    return height;
  }

  /**
  * Get the ascent of the font.
  * @return The ascent.
  */
  public float getAscent()
  {
    // Android reports ascent as a negative distance above the baseline.
    return this.paint.ascent();
  }
}
