package com.SyneDor.edit;

/**
 * Edit state of a piece of content: unchanged, changed, or deleted. For a text edit editType is 0
 * for an insertion and 2 for a removal of [startOffset, endOffset); a change sets it to 0 and a
 * deletion to 2, so a deleted piece also counts as changed.
 */
public class BaseState
{
  public static final int NONE = -1;
  public static final int CHANGED = 0;
  public static final int DELETED = 2;

  public int editType = NONE;
  public int startOffset = 0;
  public int endOffset = 0;

  public BaseState()
  {
  }

  /** Marks the content changed; a deleted one comes back as changed. */
  public void markChanged()
  {
    this.editType = CHANGED;
  }

  public boolean isApplied()
  {
    return this.editType != NONE;
  }

  public void markFullyDeleted()
  {
    this.editType = DELETED;
  }

  public boolean isHidden()
  {
    return this.editType == DELETED;
  }

  /**
   * Phase 2 is changed and shown; any other phase drops the changes.
   */
  public void setPhase( int phase )
  {
    this.editType = ( phase == 2 ) ? CHANGED : NONE;
  }
}
