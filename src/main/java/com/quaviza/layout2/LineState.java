package com.quaviza.layout2;

import android.graphics.Paint;
import android.graphics.RectF;
import android.text.TextPaint;

import com.quaviza.drawing.BaseShape;
import com.quaviza.drawing.RenderContext;
import com.quaviza.error.AppContext;
import com.quaviza.style.LayoutMath;

import java.util.ArrayList;

/**
 * One line of a paragraph while it is being broken. The line asks the render context for the
 * free segments of its band (the space beside floating shapes) and fills them character by
 * character. A word that does not fit where it starts goes to the next segment, or breaks the
 * line before it; a word longer than a whole segment breaks at the character. A character that
 * makes the line taller so that the band's segments change sets the overflow: the line is then
 * laid again from its start with the taller band.
 */
public class LineState
{
  /** Tab interval when no tab stop lies ahead. */
  private static final float DEFAULT_TAB = 48f;

  public AppContext context = null;
  /** Font size the line has while it holds no text. */
  public float x = 0;
  /** The paragraph's top padding on its first line, which the frame the line is laid in leaves above y. */
  public float width = 0;
  /** Run the line starts at. */
  public int sectionIndex = 0;
  /** Character of that run the line starts at. */
  public int paragraphIndex = 0;
  public boolean dirty = true;
  /** Largest font size on the line, and the paint of that text. */
  public Float maxFontSize = null;
  public TextPaint paint = null;
  /** The free parts of the line's band, left to right. */
  public TextLine[] segments = null;
  /** Height of the text, and the leading drawn above it. */
  public float lineHeight = 0;
  public float lineSpacing = 0;
  public boolean isLastLine = false;
  /** The row's top and bottom, once it is final. */
  public float top = 0;
  public float bottom = 0;
  /** Scale of a text box's content filling its frame. */
  public float scale = 1;

  private int segmentIndex = 0;
  private float bandHeight = 0;
  private float shapeHeight = 0;
  private char lastChar = ' ';
  private boolean overflow = false;
  // the last right, centre or decimal tab of the line, in tabSegment: the text after it takes its
  // width from the tab's piece
  private TextRun alignedTab = null;
  private TextLine tabSegment = null;
  // the largest size and its paint from before the first text, as the list label sets them
  private Float startFontSize = null;
  private TextPaint startPaint = null;
  private boolean started = false;

  public LineState()
  {
  }

  public LineState( AppContext context, float baselineHeight, int startRun, int startChar, float topSpace )
  {
    this.context = context;
    this.x = baselineHeight;
    this.sectionIndex = startRun;
    this.paragraphIndex = startChar;
    this.width = topSpace;
  }

  public int getRunIndex()
  {
    return this.sectionIndex;
  }

  public int getCharIndex()
  {
    return this.paragraphIndex;
  }

  public boolean hasOverflow()
  {
    return this.overflow;
  }

  public void clearOverflow()
  {
    this.overflow = false;
  }

  public boolean isEmpty()
  {
    if ( this.segments != null )
    {
      for ( TextLine segment : this.segments )
      {
        if ( segment.runs.size() > 0 )
        {
          return false;
        }
      }
    }
    return true;
  }

  /**
   * The top of the line laid at y: y, or where its segments were placed.
   */
  public float getOffset( float y )
  {
    if ( ( this.segments != null ) && ( this.segments.length > 0 ) )
    {
      return this.segments[ 0 ].top;
    }
    return y;
  }

  public float getLineHeight()
  {
    return this.lineHeight + this.lineSpacing;
  }

  private static float heightOf( Paint paint )
  {
    if ( paint == null )
    {
      return 0;
    }
    Paint.FontMetrics fm = paint.getFontMetrics();
    return fm.descent - fm.ascent;
  }

  /**
   * Makes sure the band is at least height tall. Returns false, with the overflow set, when the
   * taller band has other segments than the ones already holding text.
   */
  private boolean fitBand( float height, RenderContext renderContext, float x, float maxX, float y )
  {
    if ( ( this.segments != null ) && ( height <= this.bandHeight ) )
    {
      return true;
    }
    float need = Math.max( height, this.bandHeight );
    TextLine[] band = renderContext.buildSegments( x, maxX, y, y + need, need, renderContext.getState() );
    if ( ( this.segments != null ) && !isEmpty() && !TextLine.sameBounds( this.segments, band ) )
    {
      // laid again from its start, the line asks for the taller band at once
      this.bandHeight = need;
      this.overflow = true;
      return false;
    }
    if ( ( this.segments == null ) || isEmpty() )
    {
      this.segments = band;
      this.segmentIndex = 0;
    }
    this.bandHeight = need;
    return true;
  }

  private static boolean isIdeographic( char c )
  {
    return Character.isIdeographic( c );
  }

  /**
   * The width from index to the end of its word within the run, index's own width given.
   */
  private static float measureWord( TextRun run, String text, int index, float width )
  {
    float w = width;
    for ( int k = index + 1; ( k < text.length() ) && ( text.charAt( k ) > ' ' ) && !isIdeographic( text.charAt( k ) ); k++ )
    {
      w += run.getPaintAt( k ).measureText( text, k, k + 1 );
    }
    return w;
  }

  /**
   * The advance of a tab at the current end of segment: to the first tab stop past it, or else to
   * the next multiple of the default interval. The stop reached becomes the run's annotation, and a
   * right, centre or decimal one the line's aligned tab.
   */
  private float tabWidth( TextRun run, DocumentStyle style, float x, TextLine segment )
  {
    float pos = segment.left + segment.getUsedWidth() - x;
    Annotation stop = null;
    if ( style.tabStops != null )
    {
      for ( Object o : style.tabStops )
      {
        Annotation a = (Annotation)o;
        if ( ( a.weight > pos ) && ( ( stop == null ) || ( a.weight < stop.weight ) ) )
        {
          stop = a;
        }
      }
    }
    run.annotation = stop;
    String kind = ( stop != null ) ? stop.label : null;
    this.alignedTab = ( "right".equals( kind ) || "end".equals( kind ) || "center".equals( kind ) || "decimal".equals( kind ) ) ? run : null;
    this.tabSegment = null;
    float target = ( stop != null ) ? stop.weight : (float)( Math.floor( pos / DEFAULT_TAB ) + 1 ) * DEFAULT_TAB;
    return target - pos;
  }

  /**
   * The width the aligned tab before it gives back for text of the given width in segment: all of
   * it after a right tab and a decimal one (whose text ends at its decimal point), half of it after
   * a centre one, no more than the tab has left.
   */
  private float tabBack( TextLine segment, float width )
  {
    if ( ( this.alignedTab == null ) || ( segment != this.tabSegment ) )
    {
      return 0;
    }
    float back = "center".equals( this.alignedTab.annotation.label ) ? width / 2 : width;
    TextLine2 piece = this.alignedTab.line;
    return Math.min( back, piece.getCharWidth( piece.startIndex ) );
  }

  private void start()
  {
    if ( !this.started )
    {
      this.startFontSize = this.maxFontSize;
      this.startPaint = this.paint;
      this.started = true;
    }
  }

  /**
   * Adds character index of run, of the given width, to the line that starts at x and ends at
   * maxX, laid at y. Returns true when the line breaks before it (the character is not added):
   * for a newline, or when it does not fit. Returns false when it was added, or when it set the
   * overflow.
   */
  public boolean appendChar( TextRun run, int index, float width, RenderContext renderContext, DocumentStyle style, float x, float maxX, float y )
  {
    String text = run.getText();
    char c = text.charAt( index );
    if ( c == '\n' )
    {
      return true;
    }

    start();
    float size = run.style.textSize;
    if ( ( this.maxFontSize == null ) || ( size > this.maxFontSize ) )
    {
      this.maxFontSize = size;
      this.paint = run.paint;
    }
    if ( !fitBand( Math.max( heightOf( run.paint ), heightOf( this.paint ) ), renderContext, x, maxX, y ) )
    {
      return false;
    }

    TextLine segment = this.segments[ this.segmentIndex ];
    // a tab is drawn as its glyph and then its stored width, so it stores the rest of its advance
    float glyph = width;
    if ( run.isTab() )
    {
      width = Math.max( glyph, tabWidth( run, style, x, segment ) );
    }
    else if ( ( c == '.' ) && ( this.alignedTab != null ) && "decimal".equals( this.alignedTab.annotation.label ) )
    {
      this.alignedTab = null;
    }

    boolean wordStart = ( c > ' ' ) && ( ( this.lastChar <= ' ' ) || isIdeographic( c ) || isIdeographic( this.lastChar ) );
    if ( wordStart )
    {
      float wordWidth = measureWord( run, text, index, width );
      while ( !segment.hasRoom( wordWidth - tabBack( segment, wordWidth ) ) && ( segment.runs.size() > 0 ) )
      {
        if ( this.segmentIndex + 1 >= this.segments.length )
        {
          return true;
        }
        segment = this.segments[ ++this.segmentIndex ];
      }
    }

    // the first character of a segment always goes in, even when it is too wide
    float back = tabBack( segment, width );
    if ( !segment.canFitChar( c, width - back ) && ( segment.runs.size() > 0 ) )
    {
      return true;
    }
    if ( run.isTab() )
    {
      segment.addChar( run, index, width - glyph, true );
      segment.freeWidth -= glyph;
      segment.freeWidthTrimmed = segment.freeWidth;
      this.tabSegment = segment;
    }
    else
    {
      segment.addChar( run, index, width, true );
      if ( back > 0 )
      {
        TextLine2 piece = this.alignedTab.line;
        piece.charWidths[ piece.startIndex ] -= back;
        segment.extendWidth( run, index, back );
      }
    }
    this.lastChar = c;
    return false;
  }

  /**
   * Adds a run holding a shape (run.indenter) as one piece as wide as the shape. Returns true when
   * the line breaks before it.
   */
  public boolean appendRun( TextRun run, RenderContext renderContext, DocumentStyle style, float x, float maxX, float y )
  {
    start();
    BaseShape shape = run.indenter;
    float height = shape.getBoundsHeight();
    if ( !fitBand( Math.max( height, heightOf( this.paint ) ), renderContext, x, maxX, y ) )
    {
      return false;
    }
    TextLine segment = this.segments[ this.segmentIndex ];
    while ( !segment.addSpacer( run, shape.getBoundsWidth(), false ) )
    {
      if ( this.segmentIndex + 1 >= this.segments.length )
      {
        return true;
      }
      segment = this.segments[ ++this.segmentIndex ];
    }
    this.shapeHeight = Math.max( this.shapeHeight, height );
    this.lastChar = ' ';
    return false;
  }

  /**
   * Ends the line before c: the whitespace at the end of each segment becomes trailing space,
   * which neither alignment nor justification counts.
   */
  public void closeLine( char c )
  {
    if ( this.segments != null )
    {
      for ( TextLine segment : this.segments )
      {
        segment.isAllSpaces();
      }
    }
  }

  /**
   * Sets the line's height: its text's (an empty line has the height of its x font size), and the
   * space above the text: what a shape on it rises above the ascent and the leading from the
   * paragraph's spacing, with leadingBase scaled. Returns the whole pitch.
   */
  public float computeHeight( DocumentStyle style, float scale )
  {
    TextPaint metrics = this.paint;
    if ( metrics == null )
    {
      metrics = new TextPaint();
      metrics.setTextSize( this.x );
    }
    // TextLine stands a shape on the text's baseline: what it rises above the ascent goes into the
    // space above the text, and the descent stays below it
    float text = heightOf( metrics );
    float height = Math.max( text, this.shapeHeight + metrics.getFontMetrics().descent );
    float pitch = LayoutMath.measure( height, null, style.minLeading, style.leadingRatio, style.leadingBase * scale, style.maxLeading );
    if ( pitch < height )
    {
      this.lineHeight = pitch;
      this.lineSpacing = 0;
    }
    else
    {
      this.lineHeight = text;
      this.lineSpacing = pitch - text;
    }
    if ( this.segments != null )
    {
      for ( TextLine segment : this.segments )
      {
        segment.bottom = segment.top + pitch;
      }
    }
    return pitch;
  }

  /**
   * Empties the line, releasing the shapes placed in it, and forgets the sizes of its text. With
   * drop the line is given up, so it also forgets its band height; without, it is laid again from
   * its start in a band of the same height.
   */
  public void render( RenderContext renderContext, boolean drop )
  {
    if ( this.segments != null )
    {
      for ( TextLine segment : this.segments )
      {
        segment.clear( renderContext );
      }
    }
    this.segments = null;
    this.segmentIndex = 0;
    this.shapeHeight = 0;
    this.alignedTab = null;
    this.lastChar = ' ';
    if ( this.started )
    {
      this.maxFontSize = this.startFontSize;
      this.paint = this.startPaint;
      this.started = false;
    }
    if ( drop )
    {
      this.bandHeight = 0;
    }
  }

  /**
   * Takes the size of a run whose text holds no character, so that the line is as tall as that
   * run.
   */
  public void appendText( TextRun run )
  {
    start();
    float size = run.style.textSize;
    if ( ( this.maxFontSize == null ) || ( size > this.maxFontSize ) )
    {
      this.maxFontSize = size;
      this.paint = run.paint;
    }
  }

  /**
   * Gives a line holding only run, which has no character, its band: the run's text size at
   * size sets its height.
   */
  public void layoutText( TextRun run, RenderContext renderContext, DocumentStyle style, float x, float maxX, float y, float size )
  {
    if ( run.paint == null )
    {
      run.paint = new TextPaint();
      run.paint.setTextSize( size );
    }
    if ( this.paint == null )
    {
      this.paint = run.paint;
    }
    fitBand( heightOf( this.paint ), renderContext, x, maxX, y );
  }

  /** The width the segments span, which fitting a text box's width sets. */
  public float getHeight()
  {
    if ( ( this.segments == null ) || ( this.segments.length == 0 ) )
    {
      return 0;
    }
    return this.segments[ this.segments.length - 1 ].right - this.segments[ 0 ].left;
  }

  /** The width the text takes in the segments. */
  public float getWidth()
  {
    float width = 0;
    if ( this.segments != null )
    {
      for ( TextLine segment : this.segments )
      {
        width += segment.getUsedWidth();
      }
    }
    return width;
  }

  /** How far alignment moves the text from the first segment's left. */
  public float getIndent( DocumentStyle style )
  {
    if ( ( this.segments == null ) || ( this.segments.length == 0 ) )
    {
      return 0;
    }
    return this.segments[ 0 ].computeAlignOffset( style );
  }

  /** The width from the first segment's left to the end of the text. */
  public float getWidth( DocumentStyle style )
  {
    return getIndent( style ) + getWidth();
  }

  /** Characters drawn on the line, trailing spaces left out. */
  public int getLength()
  {
    int length = 0;
    if ( this.segments != null )
    {
      for ( TextLine segment : this.segments )
      {
        length += segment.getDrawnLength();
      }
    }
    return length;
  }

  /** Characters on the line, trailing spaces included. */
  public int getTotalLength()
  {
    int length = 0;
    if ( this.segments != null )
    {
      for ( TextLine segment : this.segments )
      {
        length += segment.getTextLength();
      }
    }
    return length;
  }

  public String getText()
  {
    String text = "";
    if ( this.segments != null )
    {
      for ( TextLine segment : this.segments )
      {
        text += segment.getFullText();
      }
    }
    return text;
  }

  /** The text from start up to end, clamped to the line; an end of 0 is the line's end. */
  public String getRowText( int start, int end )
  {
    String text = getText();
    int from = Math.max( 0, Math.min( start, text.length() ) );
    int to = end == 0 ? text.length() : Math.min( end, text.length() );
    return text.substring( from, Math.max( from, to ) );
  }

  /** The paragraph's last line is not spread out when justified. */
  public void setFinal( boolean last )
  {
    this.isLastLine = last;
  }

  /** Fixes the row's top and bottom from where its segments were placed. */
  public void finalizeRow()
  {
    this.top = getOffset( this.top );
    this.bottom = this.top + getRowHeight();
  }

  public void setScale( float scale )
  {
    this.scale = scale;
  }

  /** Whether the line starts at the top of the page's content. */
  public boolean isFirstOnPage()
  {
    return ( this.segments != null ) && ( this.segments.length > 0 ) && ( this.segments[ 0 ].top <= 0 );
  }

  /** Where the text starts. */
  public float getLeft()
  {
    return ( ( this.segments != null ) && ( this.segments.length > 0 ) ) ? this.segments[ 0 ].getStartX() : this.x;
  }

  public float getRowHeight()
  {
    return this.lineHeight + this.lineSpacing;
  }

  public float getTextHeight()
  {
    return this.lineHeight;
  }

  public float getSpacing()
  {
    return this.lineSpacing;
  }

  public float getBottomY( DocumentStyle style )
  {
    return getOffset( -1 ) + getRowHeight();
  }

  /** The leading of a line of text of the given size at the given ratio. */
  public float getLeadingFor( DocumentStyle style, float ratio, float size )
  {
    return LayoutMath.measure( size, null, style.minLeading, ratio, style.leadingBase, style.maxLeading );
  }

  /** The rects the line's text covers, moved by the offsets. */
  public ArrayList getRowRects( float offsetX, float offsetY )
  {
    ArrayList rects = new ArrayList();
    if ( this.segments != null )
    {
      for ( TextLine segment : this.segments )
      {
        RectF rect = new RectF( segment.getStartX(), segment.top, segment.getStartX() + segment.getUsedWidth(),
            segment.top + getRowHeight() );
        rect.offset( offsetX, offsetY );
        rects.add( rect );
      }
    }
    return rects;
  }
}
