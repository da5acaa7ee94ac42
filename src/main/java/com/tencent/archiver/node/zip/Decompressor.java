/*
 * Factory and common interface for streams that turn an entry's stored bytes into its content.
 * create picks by compression method: 0 gives a StoredEntryStream, 8 an InflateDecompressor, and
 * any other method throws ArchiveException. isSupported answers the same question without building
 * a stream, so callers can check first.
 */
package com.tencent.archiver.node.zip;

import java.io.IOException;
import java.io.InputStream;
import java.util.LinkedList;
import java.util.Queue;

public abstract class Decompressor
{
  private static Queue pool = new LinkedList();

  protected Decompressor() {
  }

  /**
   * Close errors are printed, not thrown.
   */
  static void closeQuietly(Decompressor decompressor) {
    try {
      decompressor.close();
    } catch (IOException ex) {
      ex.printStackTrace();
    }
  }

  static Decompressor create(InputStream stream, ZipEntryHeader metadata)
    throws IOException
  {
    Decompressor result = null;

    switch (metadata.compressionMethod) {
    case 0:
      result = new StoredEntryStream(stream, metadata);
      break;
    case 8:
      result = new InflateDecompressor(stream, metadata);
      break;
    default:
      throw new ArchiveException("Unsupported method of compression");
    }

    return result;
  }

  static boolean isSupported(ZipEntryHeader metadata)
  {
    boolean isSupported = false;

    switch (metadata.compressionMethod) {
    case 0:
    case 8:
      isSupported = true;
      break;
    default:
      isSupported = false;
    }

    return isSupported;
  }

  /**
   * -1 means the stream cannot tell; InflateDecompressor overrides this.
   */
  public int available() {
    return -1;
  }

  public abstract void close()
    throws IOException;

  public abstract int read()
    throws IOException;

  public abstract int read(byte[] buffer, int offset, int length)
    throws IOException;

  public abstract long skip(long byteCount)
    throws IOException;
}
