/*
 * Holds one entry's metadata as plain fields: uncompressed size, version made by and version
 * needed, general flag, compression method, last-modified time and date, CRC and comment. Nothing
 * is computed or checked; each setter stores its value as given.
 */
package com.tencent.archiver.node.zip;

public class EntryMeta
{
  private long uncompressedSize;
  private int versionMadeBy;
  private int versionNeeded;
  private int generalFlag;
  private int compressionMethod;
  private int lastModTime;
  private long lastModDate;
  /**
   * An int, so CRC values above 0x7FFFFFFF are held as negative numbers.
   */
  private int crc;
  private String comment;

  public long getUncompressedSize()
  {
    return this.uncompressedSize;
  }

  public void setUncompressedSize(long uncompressedSize) {
    this.uncompressedSize = uncompressedSize;
  }

  public int getVersionMadeBy() {
    return this.versionMadeBy;
  }

  public void setVersionMadeBy(int versionMadeBy) {
    this.versionMadeBy = versionMadeBy;
  }

  public int getVersionNeeded() {
    return this.versionNeeded;
  }

  public void setVersionNeeded(int versionNeeded) {
    this.versionNeeded = versionNeeded;
  }

  public void setGeneralFlag(int flag) {
    this.generalFlag = flag;
  }

  public int getCompressionMethod()
  {
    return this.compressionMethod;
  }

  public void setCompressionMethod(int method)
  {
    this.compressionMethod = method;
  }

  public void setLastModTime(int time)
  {
    this.lastModTime = time;
  }

  public long getLastModDate()
  {
    return this.lastModDate;
  }

  public void setLastModDate(long modDate)
  {
    this.lastModDate = modDate;
  }

  public void setCrc(int crc)
  {
    this.crc = crc;
  }

  public void setComment(String comment)
  {
    this.comment = comment;
  }
}
