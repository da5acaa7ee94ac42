/*
 * An on-disk file attached to an ArchiveEntry, with its CRC and sizes. An offset of -1 means
 * unset, and owner is the entry that created it.
 */
package com.tencent.archiver.node.zip;

class SourceInfo {
    final ArchiveEntry owner;
    public String path;
    public long crc;
    public long compressedSize;
    public long uncompressedSize;
    public long offset;

    SourceInfo(ArchiveEntry owner)
    {
      this.owner = owner;
      this.path = "";
      this.crc = 0L;
      this.compressedSize = 0L;
      this.uncompressedSize = 0L;
      this.offset = -1L;
    }
  }
