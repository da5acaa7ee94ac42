package com.SyneDor.selection;

import com.SyneDor.layout.TextLayout;
import com.quaviza.text2.EditableText;

import java.util.ArrayList;
import java.util.List;

/**
 * The edits made to the document, newest last: the caret they were made at, and the run and
 * layout they touched.
 */
public class UndoManager
{
  private static UndoManager instance = null;

  /** One edit: the caret, and the run and layout (or the items of a join) it changed. */
  public static class Record
  {
    public final HitInfo caret;
    public final Object target;
    public final Object owner;
    /** 0 a join, 1 an edit of a run's text, 2 a run inserted. */
    public final int kind;

    Record( HitInfo caret, Object target, Object owner, int kind )
    {
      this.caret = caret;
      this.target = target;
      this.owner = owner;
      this.kind = kind;
    }
  }

  private final List records = new ArrayList();

  public static synchronized UndoManager getInstance()
  {
    if ( instance == null )
    {
      instance = new UndoManager();
    }
    return instance;
  }

  public synchronized void record( HitInfo caret, Object target, Object owner )
  {
    this.records.add( new Record( caret, target, owner, 0 ) );
  }

  public synchronized void recordEdit( HitInfo caret, EditableText run, TextLayout layout )
  {
    this.records.add( new Record( caret, run, layout, 1 ) );
  }

  public synchronized void recordInsert( HitInfo caret, EditableText run, TextLayout layout )
  {
    this.records.add( new Record( caret, run, layout, 2 ) );
  }

  public synchronized int size()
  {
    return this.records.size();
  }

  /**
   * Takes the newest edit back: the last edit of its run's text, or the run it inserted. A join
   * of two items is not taken back: it stays, and null is answered.
   */
  public synchronized Record undo()
  {
    if ( this.records.isEmpty() )
    {
      return null;
    }
    Record record = ( Record ) this.records.get( this.records.size() - 1 );
    if ( record.kind == 1 )
    {
      ( ( EditableText ) record.target ).undoLastEdit();
    }
    else if ( record.kind == 2 )
    {
      ( ( TextLayout ) record.owner ).removeParagraph( ( EditableText ) record.target, true );
    }
    else
    {
      return null;
    }
    ( ( TextLayout ) record.owner ).setRelayout( true );
    this.records.remove( this.records.size() - 1 );
    return record;
  }
}
