/*
 * Holds header values for an entry: CRC, data size, flags, comment, attributes and mode. Every
 * numeric field starts at -1 and the comment at null, so an unset value can be told apart from
 * zero. attributes and mode get -1 both from their initializers and again in the constructor.
 */
package com.tencent.archiver.node.zip;

public class ArchiveHeader {
    private long crc;
    private int dataSize;
    private int flags;
    private String comment;

    public ArchiveHeader() {
      this.crc = -1L;
      this.dataSize = -1;
      this.flags = -1;
      this.comment = null;
      this.attributes = -1;
      this.mode = -1;
    }

    public void setCrc(long crc) { this.crc = crc; }

    public void setDataSize(int size) {
      this.dataSize = size;
    }

    public void setFlags(int flags) {
      this.flags = flags;
    }

    public void setComment(String comment) {
      this.comment = comment;
    }

    public int getAttributes() {
      return this.attributes;
    }

    public void setAttributes(int attributes) {
      this.attributes = attributes;
    }

    public int getMode() {
      return this.mode;
    }

    public void setMode(int mode) {
      this.mode = mode;
    }

    private int attributes = -1;
    private int mode = -1;
  }
