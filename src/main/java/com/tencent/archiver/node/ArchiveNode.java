/*
 * Represents a plain file or an archive entry named by a path string, and routes archive work by
 * kind. init takes the lowercase extension from getName and maps it through kindFor to a kind bit
 * in flags. finish, setPassword and the EmbeddedNode dispatchers test that bit. open resolves
 * "outer:inner" paths recursively, building a FileNode for plain paths and calling
 * EmbeddedNode.openEntry for the part after the last colon. A static cache, filled and emptied by
 * setRegistered, lets open return an already registered node for the same path.
 */
package com.tencent.archiver.node;

import android.text.TextUtils;

import com.tencent.archiver.api.ArchiveListener;
import com.tencent.archiver.api.ArchiveSource;
import com.tencent.archiver.node.zip.ZipFileEntry;

import java.io.File;
import java.io.IOException;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

public abstract class ArchiveNode
  implements ArchiveSource
{
  /**
   * Keyed by getPath(). open looks here first, so only nodes registered through
   * setRegistered(true) are reused, and a FileNode is found only under its canonical path.
   */
  private static final HashMap cache = new HashMap();
  private String extension;
  private String baseName;
  protected int flags;
  private boolean registered;
  public boolean verbose = false;
  protected String label = "";
  public ArchiveListener listener = null;
  private NodeContext context;
  protected Object tag = null;
  protected boolean finished;

  public abstract boolean exists();

  @Override
  public abstract long size();

  /**
   * Subclasses must call this after their own fields are set, because it calls getName. With an
   * empty or null name, extension stays null and kindFor(null) falls through to the default 256.
   */
  protected void init()
  {
    String path = getName();

    if (!TextUtils.isEmpty(path)) {
      int i = path.lastIndexOf('.');

      // Interned so that kindFor can compare with ==. Requiring i > 0 means a leading dot,
      // as in ".zip", gives no extension. "Book.XLSX" gives "xlsx".
      String ext = (i > 0) ? path.substring(i + 1).toLowerCase(Locale.US).intern() : "";

      this.extension = ext;

      this.baseName = path.substring(path.lastIndexOf('/') + 1);
    }

    this.flags = kindFor(this.extension);
    this.context = new NodeContext();
  }

  /**
   * Compares by reference, so the argument must be interned, as init and isArchiveFile make it.
   * Example: "docx" gives 256, "tar" 512 and "bz2" 4096; any unlisted extension also gives 256.
   */
  static int kindFor(String ext)
  {
    int i;
    if ((ext == "zip") || (ext == "xlsx") || (ext == "docx") || (ext == "pptx")) i = 256; else {
      if (ext == "tar") i = 512; else {
        if (ext == "rar") i = 1024; else {
          if ((ext == "7z") || (ext == "gz") || (ext == "bz2")) i = 4096; else {
            i = 256;
          }
        }
      }
    }
    return i;
  }

  /**
   * Example: "/sdcard/a.zip:docs/b.txt" opens the FileNode "/sdcard/a.zip" and then its entry
   * "docs/b.txt". For "/x.zip:in.zip:c.txt" the recursion first opens "/x.zip:in.zip". Nodes built
   * here are not added to the cache. The result is null when openEntry gives null for the parent.
   */
  public static ArchiveNode open(String nodePath)
  {
    ArchiveNode node = null;

    if (nodePath == null)
    {
      return null;
    }

    node = (ArchiveNode)cache.get(nodePath);

    if (node == null) {
      int k = nodePath.lastIndexOf(':');
      // A path that names an existing file is opened whole, even if it contains a colon. A colon
      // at index 0 or 1 never splits the path.
      if ((k > 1) && (!isArchiveFile(nodePath))) {
        String part1 = nodePath.substring(0, k);
        String part2 = nodePath.substring(k + 1);
        ArchiveNode parent = open(part1);
        node = EmbeddedNode.openEntry(parent, part2);
      } else {
        node = new FileNode(nodePath);
      }
    }

    return node;
  }

  /**
   * kindFor never returns 0, so the result follows f.exists(). Any exception is printed and gives
   * false.
   */
  static boolean isArchiveFile(String path)
  {
    boolean result = false;
    try {
      File f = new File(path);
      int i = path.lastIndexOf('.');
      String ext = (i > 0) ? path.substring(i + 1).toLowerCase(Locale.US).intern() : "";
      if ((f.exists()) && (kindFor(ext) != 0)) result = true;
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
    return result;
  }

  public final int getKind()
  {
    return EmbeddedNode.kindOf(this);
  }

  /**
   * Only the zip kind releases anything here. Every kind is then removed from the cache and marked
   * finished.
   */
  public void finish() {
    if ((this.flags & 0x100) != 0) {
      ZipFileEntry.closeReader(this);
    } else if ((((this.flags & 0x400) != 0 ? 1 : 0) | ((this.flags & 0x200) != 0 ? 1 : 0)) != 0) {
    } else {
      if ((this.flags & 0x1000) != 0) {
      }
    }
    setRegistered(false);
    this.finished = true;
  }

  public final boolean isArchive() {
    return (this.flags & 0xFF00) != 0;
  }

  protected List listChildren()
  {
    return Collections.emptyList();
  }

  /**
   * A missing node yields an empty list. Directories are tested before the archive bits, so a
   * directory lists its children even though its flags carry a kind.
   */
  public final List listEntries() {
    if (exists()) {
      if (isDirectory())
        return listChildren();
      if (isArchive()) {
        return EmbeddedNode.listEntries(this);
      }
    }
    return Collections.emptyList();
  }

  public abstract String getPath();

  public boolean isRegistered()
  {
    return this.registered;
  }

  /**
   * open keeps returning this node for its path until setRegistered(false) or finish removes it.
   */
  public void setRegistered(boolean registered)
  {
    this.registered = registered;
    if (this.registered)
      cache.put(getPath(), this);
    else
      cache.remove(getPath());
  }

  public int findEntry(String filename)
  {
    return EmbeddedNode.findEntryIndex(this, filename);
  }

  @Override
  public int getEntryIndex(String entryName)
    throws IOException
  {
    return -1;
  }

  @Override
  public void flush()
  {
  }

  @Override
  public void closeSource()
  {
  }

  /**
   * Zip-kind nodes keep it for their encrypted entries.
   */
  @Override
  public void setPassword(String password)
  {
    if ((this.flags & 0x100) != 0) {
      ZipFileEntry.setArchivePassword(this, password);
    }
  }

  public abstract boolean isDirectory();

  @Override
  public abstract String getName();
}
