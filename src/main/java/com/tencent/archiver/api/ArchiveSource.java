package com.tencent.archiver.api;

import com.tencent.archiver.node.zip.ArchiveException;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

/**
 * A file or archive entry as seen by its users: size, name, content and the operations an archive
 * node dispatches to its entries.
 */
public interface ArchiveSource
{
  long size();

  String getName();

  InputStream getInputStream()
    throws ArchiveException, FileNotFoundException;

  int getEntryIndex(String name)
    throws IOException;

  void flush();

  void closeSource();

  void setPassword(String password);
}
