/*
 * A flag and a name, starting as false and null.
 */
package com.tencent.archiver.node;

public class NodeState
{
  public Boolean flagged = Boolean.valueOf(false);
  public String name = null;
}
