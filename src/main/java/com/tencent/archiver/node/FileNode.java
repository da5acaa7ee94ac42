/*
 * Wraps a java.io.File as a node. Existence, size and directory checks go straight to the file.
 * The path used as the cache key is canonical when it can be resolved. ArchiveNode.open uses the
 * String constructor for plain paths.
 */
package com.tencent.archiver.node;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.InputStream;

public final class FileNode extends ArchiveNode
{
  private final File file;

  FileNode(String path)
  {
    this(new File(path));
  }

  /**
   * Leaves file null and skips init, so flags and extension keep their defaults.
   */
  public FileNode()
  {
    this.file = null;
  }

  public FileNode(File file)
  {
    this.file = file;
    init();
  }

  @Override
  public boolean exists() {
    return this.file.exists();
  }

  @Override
  public long size()
  {
    return this.file.length();
  }

  @Override
  public boolean isDirectory()
  {
    return this.file.isDirectory();
  }

  /**
   * If canonical resolution fails, the path the File was built with is used instead.
   */
  @Override
  public String getPath()
  {
    String path = null;
    try
    {
      path = this.file.getCanonicalPath();
    }
    catch (Exception e)
    {
      path = this.file.getPath();
    }
    return path;
  }

  /**
   * A directory returns its full path, so init takes the extension from that path's last dot.
   */
  @Override
  public String getName()
  {
    return isDirectory() ? getPath() : this.file.getName();
  }

  @Override
  public InputStream getInputStream()
    throws FileNotFoundException
  {
    return new FileInputStream(this.file);
  }
}
