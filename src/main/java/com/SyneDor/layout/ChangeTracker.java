package com.SyneDor.layout;

import com.SyneDor.edit.BaseState;

/**
 * Edit state of a block: the block merged into it (mergeTarget) and the caret position the merge
 * was made at.
 */
public class ChangeTracker extends BaseState
{
  final ElementGroup owner;
  public ElementGroup mergeTarget = null;
  public int index = 0;
  public int offset = 0;
  public int lineIndex = 0;
  public int runIndex = 0;

  public ChangeTracker( ElementGroup owner )
  {
    this.owner = owner;
  }
}
