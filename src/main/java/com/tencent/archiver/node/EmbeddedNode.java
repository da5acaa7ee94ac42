/*
 * Base for nodes that live inside an archive, and dispatcher from an archive's kind to the code
 * that reads it. The static helpers switch on the kind bits of the parent's flags. Only the zip
 * kind is routed, to ZipFileEntry; other kinds give null, an empty list or -1. An entry's path is
 * its parent's path, a colon and the normalized entry name, which is the form ArchiveNode.open
 * splits apart. The storage helpers report free space on external storage through StatFs.
 */
package com.tencent.archiver.node;

import android.os.Environment;
import android.os.StatFs;

import com.tencent.archiver.node.zip.ZipFileEntry;

import java.io.File;
import java.util.Collections;
import java.util.List;

public abstract class EmbeddedNode extends ArchiveNode
{
  /**
   * 2097152 bytes is 2 MiB.
   */
  public static int defaultBufferSize = 2097152;
  protected final ArchiveNode parent;
  protected final String entryName;

  /**
   * Removes leading "./", every "/./" and each "dir/../" pair. Example: "./a/./b/../c" becomes
   * "a/./b/../c", then "a/b/../c", then "a/c". When no slash comes before the "/../", as in
   * "b/../c", everything up to and including it is dropped, which gives "c". A "/../" at index 0
   * is left in place.
   */
  public static String normalizePath(String path)
  {
    while (path.startsWith("./"))
    {
      path = path.substring(2);
    }
    int p;
    int q;
    while ((p = path.lastIndexOf("/./")) != -1)
    {
      path = path.substring(0, p) + path.substring(p + 2);
    }

    while ((p = path.indexOf("/../")) > 0) {
      q = path.lastIndexOf('/', p - 1);
      if (q == -1)
      {
        path = path.substring(p + 4);
        return path;
      }
      path = path.substring(0, q) + path.substring(p + 3);
    }
    return path;
  }

  public static EmbeddedNode openEntry(ArchiveNode parent, String pathName)
  {
      EmbeddedNode entry=null;
      if (parent != null) {
          pathName = EmbeddedNode.normalizePath(pathName);
          switch (parent.flags & 0xFF00) {

              case 256: {
                  entry = new ZipFileEntry(parent, pathName);
                  break;
              }

              default: {
                  entry = null;
              }
          }
      }
      return entry;
  }

  static List listEntries(ArchiveNode parent)
  {
    List list = null;

    switch (parent.flags & 0xFF00)
    {
    case 256:
      list = ZipFileEntry.listEntries(parent);
      break;
    default:
      list = Collections.emptyList();
    }

    return list;
  }

  static int kindOf(ArchiveNode file)
  {
    int kind = -1;

    switch (file.flags & 0xFF00)
    {
    case 256:
      kind = ZipFileEntry.countEntries(file);
      break;
    default:
      break;
    }

    if ((!file.isArchive()) && (file.isDirectory())) {
      kind = 8; //DIRECTORY
    }

    return kind;
  }

  public static int findEntryIndex(ArchiveNode node, String filename)
  {
    int index = -1;

    switch (node.flags & 0xFF00)
    {
    case 256:
      index = ZipFileEntry.findEntryIndex(node, filename);
      break;
    default:
      index = -1;
    }

    return index;
  }

  /**
   * The fields are set before init() because init calls getName, which reads entryName.
   */
  protected EmbeddedNode(ArchiveNode parent, String entryName)
  {
    this.parent = parent;
    this.entryName = entryName;
    this.finished = false;
    init();
  }

  @Override
  public String getPath()
  {
    return this.parent.getPath() + ":" + this.entryName;
  }

  @Override
  public String getName()
  {
    return this.entryName;
  }

  public ArchiveNode getParent()
  {
    return this.parent;
  }

  /**
   * Overrides ArchiveNode.finish with an empty body. Entries are therefore not released,
   * unregistered or marked finished here.
   */
  @Override
  public void finish()
  {
  }
  //外置存储器上可用大小
  public static long getAvailableSpace() {
	  return availableBytesAt(getExternalStorageDir().getAbsolutePath());
  }
  //外置存储根目录
  public static File getExternalStorageDir() {
	  return Environment.getExternalStorageDirectory();
  }
  
  
  /**
   * Block size and block count are widened to long before multiplying, since 4096 × 1,000,000
   * blocks would overflow an int. A path that StatFs rejects with IllegalArgumentException gives
   * 0.
   */
  public static long availableBytesAt(String path) {
      long availableBytes = 0;
      try {
          final StatFs dirStat = new StatFs(path);
          dirStat.restat(path);
          availableBytes = (long)dirStat.getBlockSize() * (long)dirStat.getAvailableBlocks();
      } catch(IllegalArgumentException e) {
      }
      return availableBytes;
  }
  
}
