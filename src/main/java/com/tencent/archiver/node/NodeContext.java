/*
 * Holds one NodeState; ArchiveNode.init gives each node a new one.
 */
package com.tencent.archiver.node;

public class NodeContext
{
  private NodeState state = new NodeState();
}
