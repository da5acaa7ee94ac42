/*
 * Reads an entry's encrypted bytes from a BufferedZipInputStream and decrypts them in place with a
 * StreamCipher. The constructor consumes the encryption header in front of the data. It picks the
 * traditional cipher for encryption 1 and an AES cipher for 2, and sets remaining to the
 * compressed size less those header bytes. For AES, reads stay on 16-byte blocks until the last
 * one, and a 16-byte buffer serves single-byte and short reads.
 */
package com.tencent.archiver.node.zip;

import com.tencent.archiver.engine.node.zip.crypto.AesCipher;
import com.tencent.archiver.engine.node.zip.crypto.StreamCipher;
import com.tencent.archiver.engine.node.zip.crypto.TraditionalCipher;

import java.io.IOException;
import java.io.InputStream;

public class DecryptInputStream extends InputStream
{
  private final BufferedZipInputStream source;
  private StreamCipher cipher = null;
  private byte[] singleByte = new byte[1];
  private byte[] blockBuffer = new byte[16];
  private int blockPos = 0;
  private boolean encrypted = false;
  private long bytesRead = 0L;
  private long remaining;

  public DecryptInputStream(BufferedZipInputStream source, ZipEntryHeader metadata)
    throws IOException
  {
    this.remaining = metadata.compressedSize;

    // The 12 header bytes count in compressedSize but are not data, hence the subtraction.
    // encrypted stays false on this path, so traditional reads skip the block buffer.
    if (metadata.encryption == 1)
    {
      byte[] header = new byte[12];
      source.read(header, 0, 12);

      this.cipher = new TraditionalCipher(metadata, header);
      this.remaining -= 12L;
    }
    else if (metadata.encryption == 2)
    {
      int attrs = metadata.aesExtra.getAttributes();
      int salt_size = 16;
      // Attributes 1–3 (AES-128, -192, -256) use an 8-, 12- or 16-byte salt; any other value
      // uses none.
      switch (attrs) {
      case 1:
      case 2:
      case 3:
        salt_size = 4 + 4 * attrs;
        break;
      default:
        salt_size = 0;
        break;
      }

      // Example: attrs 3 gives a 16-byte salt, so remaining drops by 28.
      this.remaining -= salt_size + 2 + 10;
      byte[] salt = new byte[salt_size];
      source.read(salt);
      byte[] verifyBytes = new byte[2];
      source.read(verifyBytes);

      this.cipher = new AesCipher(metadata, salt, verifyBytes);
      this.encrypted = true;
    }

    this.source = source;
  }

  @Override
  public int available()
  {
    // Clamped to Integer.MAX_VALUE because remaining is a long.
    long avail = this.remaining - this.bytesRead;
    return avail > 2147483647L ? 2147483647 : (int)avail;
  }

  @Override
  public int read()
    throws IOException
  {
    int result = -1;

    if (this.encrypted) {
      // blockPos 0 (nothing read yet) and 16 (all used) both mean the buffer is empty. Example: a
      // final 5-byte block lands at indexes 11–15 with blockPos 11, so the next five calls return
      // those bytes.
      if ((this.blockPos == 0) || (this.blockPos == 16)) {
        int filled = read(this.blockBuffer);
        if (filled == -1) {
          return -1;
        }
        // A short block is moved to the end of the buffer so that only real bytes are returned.
        System.arraycopy(this.blockBuffer, 0, this.blockBuffer, 16 - filled, filled);
        this.blockPos = 16 - filled;
      }
      result = this.blockBuffer[(this.blockPos++)] & 0xFF;
    }
    else if (read(this.singleByte) != -1) {
      result = this.singleByte[0] & 0xFF;
    }

    return result;
  }

  @Override
  public int read(byte[] buf)
    throws IOException
  {
    return read(buf, 0, buf.length);
  }

  @Override
  public int read(byte[] buf, int offset, int length) throws IOException {
    // Bytes left in the block buffer by read() are returned first. AES requests too short for a
    // whole block are served through the block buffer.
    if ((this.encrypted) && (length > 0) && (((this.blockPos > 0) && (this.blockPos < 16))
        || ((length < 16) && (this.bytesRead + length < this.remaining)))) {
      int n = 0;
      // Stops at the block boundary once at least one byte is returned. With blockPos 14 and
      // length 10 it returns 2 bytes, and the next call reads whole blocks again.
      while ((n < length) && ((n == 0) || (this.blockPos < 16))) {
        int b = read();
        if (b == -1) {
          break;
        }
        buf[offset + n++] = (byte)b;
      }
      return n == 0 ? -1 : n;
    }

    // Never reads past the entry; once nothing remains, -1 marks the end of the data.
    if (length > this.remaining - this.bytesRead) {
      length = (int)(this.remaining - this.bytesRead);
      if (length == 0) {
        return -1;
      }
    }

    // Rounds an AES read down to whole blocks unless it reaches the end. A request for 100 bytes
    // becomes 96, while a read that finishes the entry keeps its odd length.
    int toRead = (this.encrypted) && (this.bytesRead + length < this.remaining) && (length % 16 != 0) ? length - length % 16 : length;

    int result = this.source.read(buf, offset, toRead);

    if ((result > 0) && (this.cipher != null)) {
      try {
        this.cipher.decrypt(buf, offset, result);
      }
      catch (ArchiveException ex)
      {
        throw new IOException(ex.getMessage());
      }
      this.bytesRead += result;
    }
    return result;
  }

  @Override
  public void close()
    throws IOException
  {
    // After close, remaining is 0, so available() reports 0.
    this.source.close();
    this.bytesRead = 0L;
    this.remaining = 0L;
    this.cipher = null;
  }
}
