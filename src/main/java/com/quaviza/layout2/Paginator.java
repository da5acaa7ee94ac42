/*
 * Lays a list of text runs into lines within a bounding rectangle and reports whether they all
 * fit. setRuns copies the runs and sets style, spacing and width mode. layout then asks the
 * LineBuilder for a first line at the given run and char and walks the runs: runs with text go to
 * layoutText one char at a time, indenter runs go to layoutRun whole. Both push paragraphState.y
 * down as lines are committed. When a line would pass bounds.bottom they give the builder a fresh
 * line at the break position and report false. The current line and lineCount are shared by these
 * methods and are reset by each layout call.
 */
package com.quaviza.layout2;

import android.graphics.RectF;
import android.graphics.Typeface;
import android.text.TextPaint;

import com.quaviza.drawing.RenderContext;
import com.quaviza.font.FontLoader;
import com.quaviza.error.AppContext;
import com.quaviza.error.ColorUtils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class Paginator
{
  /**
   * Must hold only TextRun objects; elements are cast when read.
   */
  private List runs = null;
  /**
   * Line currently being filled; replaced by a new builder line after each commit.
   */
  private LineState line = null;
  private float spacing = 0.0f;
  /**
   * Lines committed in the current layout call, also passed to the builder as the line index.
   */
  private int lineCount = 0;
  public boolean unlimitedWidth = false;
  public DocumentStyle style = new DocumentStyle();
  private LineBuilder lineBuilder = new DefaultLineBuilder();

  private AppContext context = null;

  public Paginator( AppContext context )
  {
    //Save context:
    this.context = context;
  }

  public void setLineBuilder( LineBuilder lineBuilder )
  {
    // A null argument restores a new DefaultLineBuilder, so lineBuilder is never null.
    this.lineBuilder = lineBuilder != null ? lineBuilder : new DefaultLineBuilder();
  }

  public void setRuns( final Collection runs, final DocumentStyle style, final float spacing, final boolean unlimitedWidth )
  {
    // Copies into a new list, so later changes to the caller's collection do not affect layout;
    // runs itself must not be null.
    this.runs = new ArrayList();
    this.runs.addAll( runs );
    this.style = style;
    this.spacing = spacing;
    this.unlimitedWidth = unlimitedWidth;
  }

  /**
   * Builds an anti-aliased paint from a char style; the bold flag is only used for the default
   * typeface when no resolved family exists.
   */
  private TextPaint createPaint( CharStyle style )
  {
    TextPaint paint = new TextPaint();
    paint.setAntiAlias( true );

    if ( style.hasFamily() )
    {
      paint.setTypeface( FontLoader.loadTypeface( context.getAssets(), style.getResolvedFamily() ) );
    }
    else
    {
      paint.setTypeface( Typeface.defaultFromStyle( ( style.bold == true ) ? Typeface.BOLD : Typeface.NORMAL ) );
    }

    // Nested scripts shrink text to 70%, so textSize 20 with scriptLevel 1 gives 14.
    float size = ( style.textSize * ( ( style.scriptLevel > 0 ) ? 0.7f : 1.0f ) );
    paint.setTextSize( size );

    if ( style.italic == true )
    {
      // Italic is drawn by skewing the default glyphs rather than by loading an italic face.
      paint.setTextSkewX( -0.3f );
    }

    paint.setColor( style.resolveColor( this.style.getBackgroundColor() ) );

    // Only a scale other than 1 is applied; otherwise the paint keeps its default scale.
    if ( style.textScaleX != 1 )
    {
      paint.setTextScaleX( style.textScaleX );
    }

    return paint;
  }

  /**
   * Once more than one line is committed, this is never empty; before that it defers to
   * renderContext.isEmpty(), so a line taller than the bounds is still accepted when nothing is
   * drawn yet.
   */
  private boolean isEmptyLine( RenderContext renderContext )
  {
    return ( ( lineCount > 1 ) ? false : renderContext.isEmpty() );
  }

  private boolean layoutText( RenderContext renderContext, RectF bounds, ParagraphState paragraphState, int runIndex, int byteOffset )
  {
    boolean canFit = true;
    TextRun run = (TextRun)runs.get( runIndex );
    String text = run.getText();

    final float lineHeight = ColorUtils.sizeScale( run.style.textSize, run.style.fontSize );
    float[] widths = new float[ text.length() ];

    // The paint must exist before resolvePaints, since spans without a paint copy or share
    // run.paint.
    run.paint = createPaint( run.style );
    run.resolvePaints();

    LineState line = this.line;

    // Measures every char once; the loop then starts at byteOffset, so a run cut off earlier
    // resumes at the char where it stopped.
    final float count = run.measureWidths( text, widths );

    // Unlimited width uses a large fixed right edge, so lines in practice do not wrap on width.
    final float maxWidth = this.unlimitedWidth ? 99999.f : bounds.right;

    int i = byteOffset;

    while ( i < count )
    {
      boolean lineBroken = this.line.appendChar( run, i, widths[ i ], renderContext, style, paragraphState.x, maxWidth, paragraphState.y );

      // An overflow set by the line ends this run at once with true and leaves the overflow for
      // layout to handle.
      if ( this.line.hasOverflow() )
      {
        return true;
      }

      if ( lineBroken )
      {
        char word = text.charAt( i );

        this.line.closeLine( word );

        if ( this.line.hasOverflow() )
        {
          return true;
        }

        run.cursor = -1;

        line.computeHeight( style, lineHeight );

        // After the next line totalHeight is lineHeight plus getOffset(y); height 14 and offset
        // 102 at y 100 give 116, the new bottom.
        float totalHeight = line.getLineHeight() + line.getOffset( paragraphState.y ) - paragraphState.y;

        totalHeight += paragraphState.y;

        //Check bounds for breakage:
        if ( isEmptyLine( renderContext ) || ( totalHeight < bounds.bottom ) )
        {
          // Committing the first line switches the x start from its first-line value to indent
          // plus spacing.
          if ( paragraphState.firstLine )
          {
            paragraphState.x = paragraphState.indent + spacing;
            paragraphState.firstLine = false;
          }

          // A newline run is not carried over: the next line starts at the following run and the
          // break char is not appended again.
          if ( run.isNewline() )
          {
            runIndex += 1;
          }

          paragraphState.y = totalHeight;

          // Commit before creating the new line, so the builder receives the finished line with
          // its index, then the count advances.
          lineBuilder.commitLine( lineCount++, this.line, paragraphState );

          this.line = lineBuilder.createLine( this.context, style.defaultStyle.fontSize, runIndex, i );
          if ( !run.isNewline() )
          {
            // The breaking char opens the new line at the updated y, so it is not lost between
            // lines.
            this.line.appendChar( run, i, widths[ i ], renderContext, style, paragraphState.x, maxWidth, totalHeight );
          }
          line = this.line;
        }
        else
        {
          // Line does not fit below: render what there is, give the builder a fresh line at the
          // same run and char, and stop the loop.
          this.line.render( renderContext, true );
          //Create a copy of the line:
          LineState lineCopy = lineBuilder.createLine( this.context, style.defaultStyle.fontSize, line.getRunIndex(), line.getCharIndex() );
          lineBuilder.setLine( lineCount, lineCopy );
          canFit = false;
          break;
        }
      }

      ++i;
    }

    return canFit;
  }

  /**
   * Places a whole indenter run with no per-char loop. If appending breaks the line, the line is
   * closed and committed when it fits (or nothing is drawn yet), and the run is appended again to
   * a fresh line. When the run did not break the line, or could not be appended to the new one, a
   * second height check decides whether the page is full.
   */
  private boolean layoutRun( RenderContext renderContext, RectF bounds, ParagraphState paragraphState, int runIndex )
  {
    boolean canFit = true;
    final TextRun run = (TextRun)runs.get( runIndex );

    LineState line = this.line;

    final float lineHeight = ColorUtils.sizeScale( run.style.textSize, run.style.fontSize );

    // The width limit here is always bounds.right; unlimitedWidth is not consulted.
    boolean lineBroken = line.appendRun( run, renderContext, style, paragraphState.x, bounds.right, paragraphState.y );

    if ( line.hasOverflow() )
    {
      return true;
    }

    boolean appended = true;

    if ( lineBroken )
    {
      this.line.closeLine( 'a' );

      if ( this.line.hasOverflow() )
      {
        return true;
      }

      line.computeHeight( style, lineHeight );

      float totalHeight = line.getLineHeight() + line.getOffset( paragraphState.y ) - paragraphState.y;

      totalHeight += paragraphState.y;

      //Check bounds for breakage:
      if ( renderContext.isEmpty() || ( totalHeight < bounds.bottom ) )
      {
        if ( paragraphState.firstLine )
        {
          paragraphState.x = paragraphState.indent + spacing;
          paragraphState.firstLine = false;
        }

        paragraphState.y = totalHeight;

        lineBuilder.commitLine( lineCount++, this.line, paragraphState );

        this.line = lineBuilder.createLine( this.context, style.defaultStyle.fontSize, runIndex, 0 );
        line = this.line;
        appended = line.appendRun( run, renderContext, style, paragraphState.x, bounds.right, totalHeight );

        if ( ( renderContext.getState() == renderContext ) && renderContext.isEmpty() )
        {
          renderContext.reset();
        }
      }
      else
      {
        LineState lineCopy = lineBuilder.createLine( this.context, style.defaultStyle.fontSize, line.getRunIndex(), line.getCharIndex() );
        lineBuilder.setLine( lineCount, lineCopy );
        canFit = false;
      }
    }

    if ( !lineBroken || !appended )
    {
      line.computeHeight( style, lineHeight );

      float totalHeight = line.getLineHeight() + line.getOffset( paragraphState.y ) - paragraphState.y;
      totalHeight += paragraphState.y;

      // Stops only when all three hold: something is already drawn, the builder rejects the
      // height, and the line passes bounds.bottom.
      if ( !renderContext.isEmpty() && !lineBuilder.fitsLine( renderContext, totalHeight, lineCount ) && ( totalHeight > bounds.bottom ) )
      {
        //Flush if this is the first line on the page:
        if ( lineCount == 0 )
        {
          lineBuilder.flushLine( renderContext );
        }

        this.line.render( renderContext, true );
        //Create a copy of the line to use for the overflow:
        LineState lineCopy = lineBuilder.createLine( this.context, style.defaultStyle.fontSize, line.getRunIndex(), line.getCharIndex() );
        lineBuilder.setLine( lineCount, lineCopy );
        canFit = false;
      }
    }

    return canFit;
  }

  /**
   * Lays out runs from startRun and startByte within bounds while updating paragraphState. Returns
   * false once a line had to go to the next page, and true after committing the final line. The
   * loop also stops early when renderContext.isAttached() is true.
   */
  public boolean layout( RenderContext renderContext, RectF bounds, final int startRun, final int startByte, ParagraphState paragraphState )
  {
    this.lineCount = 0;
    // Callees get this copy rather than the caller's rectangle.
    RectF newBounds = new RectF( bounds );
    final List runs = this.runs;

    this.line = lineBuilder.createLine( this.context, style.defaultStyle.fontSize, startRun, startByte );

    int nextRun = startRun;
    // Taken from the new line rather than from startByte, so the builder's createLine decides the
    // starting char.
    int nextByte = line.getCharIndex();

    //Go through the list of text runs:
    boolean canFit = true;

    while ( nextRun < runs.size() && !renderContext.isAttached() && canFit )
    {
      final TextRun run = (TextRun)runs.get( nextRun );

      // The builder sees each run before it is measured or placed.
      lineBuilder.layoutRun( run, line );

      // Runs with no text and no indenter are skipped; an indenter run is placed only when the
      // builder allows it.
      if ( run.getText() != null )
      {
        canFit = layoutText( renderContext, newBounds, paragraphState, nextRun, nextByte );
      }
      else if ( run.indenter != null )
      {
        if ( lineBuilder.canIndentRun( run, line ) )
        {
          canFit = layoutRun( renderContext, newBounds, paragraphState, nextRun );
        }
      }

      // finishLine is called only while no line has been committed in this call.
      if ( ( lineCount == 0 ) && !line.isEmpty() )
      {
        lineBuilder.finishLine( line );
      }

      //The run did not fit on the line, continue from the overflow position:
      if ( line.hasOverflow() )
      {
        // The resume point comes from the line, so the next pass can return to the same run at a
        // later char.
        nextRun = line.getRunIndex();
        nextByte = line.getCharIndex();

        line.render( renderContext, false );

        // Clearing the flag stops the next pass from taking the same overflow branch again.
        line.clearOverflow();
      }
      else
      {
        nextRun += 1;
        // Every following run starts at char 0.
        nextByte = 0;
      }
    }

    // The last, partly filled line is committed only when everything fit; otherwise the builder
    // already got a restart line through setLine.
    if ( canFit )
    {
      lineBuilder.commitLine( lineCount++, line, paragraphState );
    }

    return canFit;
  }
}
