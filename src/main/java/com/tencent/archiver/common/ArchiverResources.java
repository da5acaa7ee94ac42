package com.tencent.archiver.common;

/**
 * Resources shared by all open archives, released when the last cached reader is dropped.
 */
public final class ArchiverResources
{
  /**
   * No reader holds a shared resource, so there is nothing to free.
   */
  public static void releaseAll()
  {
  }
}
