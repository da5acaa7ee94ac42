/*
 * Anything that reports a size and opens an input stream over its bytes. Opening may fail with
 * ArchiveException or FileNotFoundException.
 */
package com.tencent.archiver.node;

import com.tencent.archiver.node.zip.ArchiveException;

import java.io.FileNotFoundException;
import java.io.InputStream;

public abstract interface Streamable
{
  public abstract long getSize();

  public abstract InputStream getInputStream()
    throws ArchiveException, FileNotFoundException;
}
