package com.tencent.archiver.engine.node.zip.crypto;

import com.tencent.archiver.node.zip.ArchiveException;

/**
 * Decrypts an entry's data in place. The key stream carries on from one call to the next, so the
 * data may come in pieces of any length.
 */
public interface StreamCipher
{
  void decrypt(byte[] buf, int offset, int length)
    throws ArchiveException;
}
