/*
 * Callbacks Paginator drives during layout: creating a line at a run and char position, committing
 * or storing overflow lines by index, vetting indenter runs and line fit, and flushing.
 */
package com.quaviza.layout2;

import com.quaviza.drawing.RenderContext;
import com.quaviza.error.AppContext;

public interface LineBuilder
{
  LineState createLine( AppContext context, float baselineHeight, int startRun, int startChar );
  void setLine( int pageIndex, LineState line );
  void commitLine( int pageIndex, LineState line, ParagraphState paragraphState );
  void finishLine( LineState line );
  boolean canIndentRun( TextRun run, LineState line );
  boolean fitsLine( RenderContext renderContext, float lineHeight, int pageIndex );
  void flushLine( RenderContext context );
  void layoutRun( TextRun run, LineState line );
}
