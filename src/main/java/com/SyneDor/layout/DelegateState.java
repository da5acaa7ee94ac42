/*
 * Edit state kept by a DelegatingElement: the element that owns it, the element it links to, and
 * the hit positions recorded at linking, each -1 until set.
 */
package com.SyneDor.layout;

import com.SyneDor.edit.BaseState;

public class DelegateState extends BaseState
{
    final DelegatingElement owner;
    public int firstPos;
    public int lastPos;
    public int firstCharOffset;
    public int lastCharOffset;
    public DelegatingElement targetElement;

    public DelegateState( DelegatingElement owner )
    {
        super();
        this.firstPos = -1;
        this.lastPos = -1;
        this.firstCharOffset = -1;
        this.lastCharOffset = -1;
        this.targetElement = null;
        this.owner = owner;
    }
}
