/*
 * Inflates deflate-compressed entry data (method 8) with java.util.zip. reset wraps the source in
 * an InflaterInputStream and records the expected uncompressed size as a limit. available and skip
 * measure against that limit using the byte count that read keeps. The Inflater is created with
 * nowrap true because zip entries hold raw deflate data without a zlib header.
 */
package com.tencent.archiver.node.zip;

import java.io.IOException;
import java.io.InputStream;
import java.util.zip.Inflater;
import java.util.zip.InflaterInputStream;

class InflateDecompressor extends Decompressor
{
  private int sizeLimit = 0;
  private InflaterInputStream inflaterStream = null;
  private long bytesRead = 0L;

  public InflateDecompressor(InputStream source, ZipEntryHeader metadata)
    throws IOException
  {
    reset(source, metadata);
  }

  /**
   * Can be called again on the same object: the previous stream is closed and the count restarts.
   */
  void reset(InputStream source, ZipEntryHeader metadata)
    throws IOException
  {
    if (this.inflaterStream != null) {
      this.inflaterStream.close();
      this.inflaterStream = null;
    }
    this.bytesRead = 0L;

    // The buffer is the entry size, kept between 1024 and 65535. A size of 500 gives 1024, 10,000
    // gives 10,000, and 1,000,000 gives 65535.
    int bufferSize = Math.max(1024, (int)Math.min(metadata.uncompressedSize, 65535L));

    Inflater inflater = new Inflater(true);

    this.inflaterStream = new InflaterInputStream(source, inflater, bufferSize);
    this.sizeLimit = metadata.uncompressedSize;
    // A zero or negative size means no limit.
    if (this.sizeLimit <= 0)
      this.sizeLimit = 2147483647;
  }

  @Override
  public int available()
  {
    int result = 0;
    try {
      // Reports the bytes still expected only while the inflater stream says input may remain;
      // otherwise 0.
      if (this.inflaterStream.available() != 0)
        result = (int)(this.sizeLimit - this.bytesRead);
    } catch (IOException e) {
      e.printStackTrace();
    }
    return result;
  }

  @Override
  public synchronized int read(byte[] buffer, int offset, int length) throws IOException {
    int result = 0;

    if (buffer == null)
      return 0;
    if (this.inflaterStream == null) {
      throw new IOException();
    }
    result = this.inflaterStream.read(buffer, offset, length);
    if (result != -1) {
      this.bytesRead += result;
    }
    return result;
  }

  @Override
  public int read() throws IOException
  {
    byte[] one = new byte[1];
    return read(one, 0, 1) <= 0 ? -1 : one[0] & 0xFF;
  }

  @Override
  public synchronized void close() throws IOException {
    if (this.inflaterStream != null) {
      this.inflaterStream.close();
      this.inflaterStream = null;
    }
  }

  @Override
  public long skip(long byteCount)
    throws IOException
  {
    if (byteCount < 0L)
      throw new IOException("DeflatingDecompressor:skip err");
    // Never skips past the expected size: with a limit of 100 and 80 bytes read, skip(50) asks for
    // 20.
    long maxSkip = byteCount > this.sizeLimit - this.bytesRead ? this.sizeLimit - this.bytesRead : byteCount;

    return this.inflaterStream.skip(maxSkip);
  }
}
