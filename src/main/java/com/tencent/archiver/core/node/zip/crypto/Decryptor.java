package com.tencent.archiver.core.node.zip.crypto;

/**
 * Type of ZipEntryHeader.decryptor; entries are decrypted through DecryptInputStream instead.
 */
public interface Decryptor
{
}
