package com.quaviza.layout2;

import com.quaviza.drawing.RenderContext;
import com.quaviza.error.AppContext;

/**
 * The builder a Paginator uses until it is given another: plain LineStates, every run with a
 * shape placed inline, no line kept beside a floating object, and nothing recorded.
 */
public class DefaultLineBuilder implements LineBuilder
{
  @Override
  public LineState createLine( AppContext context, float baselineHeight, int startRun, int startChar )
  {
    return new LineState( context, baselineHeight, startRun, startChar, 0 );
  }

  @Override
  public void setLine( int pageIndex, LineState line )
  {
  }

  @Override
  public void commitLine( int pageIndex, LineState line, ParagraphState paragraphState )
  {
  }

  @Override
  public void finishLine( LineState line )
  {
  }

  @Override
  public boolean canIndentRun( TextRun run, LineState line )
  {
    return true;
  }

  @Override
  public boolean fitsLine( RenderContext renderContext, float lineHeight, int pageIndex )
  {
    return false;
  }

  @Override
  public void flushLine( RenderContext renderContext )
  {
  }

  @Override
  public void layoutRun( TextRun run, LineState line )
  {
  }
}
