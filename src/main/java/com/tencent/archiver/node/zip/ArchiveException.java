package com.tencent.archiver.node.zip;

import java.io.IOException;

/**
 * A failure to read, parse, decrypt or write an archive; an IOException so that stream methods can
 * throw it.
 */
public class ArchiveException extends IOException
{
  public ArchiveException(String message)
  {
    super(message);
  }
}
