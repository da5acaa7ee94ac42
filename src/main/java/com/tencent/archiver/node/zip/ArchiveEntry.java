/*
 * Records one zip entry's header fields: attributes, DOS time and date, CRC, sizes, offsets, name,
 * and flags such as directory, symlink and UTF-8 name. attachFile can link an entry to a
 * SourceInfo that describes a file on disk. The getSource* methods then read from that SourceInfo,
 * and otherwise from the entry's own fields. getLastModified turns the packed DOS fields into
 * epoch milliseconds, and setFileName strips ".." components from incoming names.
 */
package com.tencent.archiver.node.zip;

import android.text.TextUtils;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.GregorianCalendar;

public class ArchiveEntry {
    private int diskNumber;
    private int internalAttributes;
    private int externalAttributes;
    private int extraLength;
    private int mode;
    private int dosTime;
    private int dosDate;
    private long crc;
    private long compressedSize;
    private long uncompressedSize;
    private int nameLength;
    private int commentLength;
    private int headerLength;
    private int version;
    private long dataOffset;
    private String fileName;
    private String signature;
    private boolean directory;
    private boolean symlink;
    private char[] password;
    private boolean multiVolume;
    private boolean utf8Name;
    public boolean skipped;
    public long startOffset;
    public long endOffset;
    private byte[] extraData;
    /**
     * Null until attachFile succeeds. setSizes, setSourceOffset and the getSource* methods all
     * test it.
     */
    SourceInfo fileInfo;
    String prefix;
    private int volumeIndex;

    public ArchiveEntry()
    {
      this.fileName = "";
      this.skipped = false;this.startOffset = 0L;this.endOffset = 0L;

      this.extraData = null;
      this.fileInfo = null;
      this.prefix = "";
      this.volumeIndex = -1;

      this.crc = 0L;
      this.uncompressedSize = 0L;
    }

    /**
     * Does nothing for a missing or zero-length file. Otherwise the SourceInfo is created once and
     * only its path is replaced on later calls. signature becomes a fixed text plus a 14-digit
     * timestamp, and headerLength becomes that string's length.
     */
    public void attachFile(String path) {
      File file = new File(path);
      if ((!file.exists()) || (file.length() == 0L))
      {
        return;
      }

      if (this.fileInfo == null) { this.fileInfo = new SourceInfo(this);
        this.fileInfo.path = path; } else if (this.fileInfo != null) {
        this.fileInfo.path = path;
      }
      this.signature = ("quaviza office 2.0:" + currentTimestamp());
      this.headerLength = this.signature.length();
    }

    /**
     * Formats the current moment in the default time zone as 14 digits, from year down to second.
     */
    static String currentTimestamp() {
      Date date = new Date();
      SimpleDateFormat format = new SimpleDateFormat("yyyyMMddHHmmss");
      return format.format(date);
    }

    public boolean hasFileInfo() {
      return this.fileInfo != null;
    }

    /**
     * This resets offset to -1, so setSourceOffset must be called after it, not before. If
     * attachFile has not created a SourceInfo, the call has no effect.
     */
    public void setSizes(long crc, long compressed, long uncompressed) {
      if (this.fileInfo != null) {
        this.fileInfo.crc = crc;
        this.fileInfo.compressedSize = compressed;
        this.fileInfo.uncompressedSize = uncompressed;
        this.fileInfo.offset = -1L;
      }
    }

    public void setSourceOffset(long offset) {
      if (this.fileInfo != null) {
        this.fileInfo.offset = offset;
      }
    }

    public String getSourcePath()
    {
      return this.fileInfo != null ? this.fileInfo.path : "";
    }

    public long getSourceCompressedSize() {
      return this.fileInfo != null ? this.fileInfo.compressedSize : this.compressedSize;
    }

    /**
     * The mask keeps the low 32 bits as an unsigned value, so a stored crc of -1 reads as
     * 4294967295.
     */
    public long getSourceCrc()
    {
      return this.fileInfo != null ? this.fileInfo.crc & 0xFFFFFFFFL : this.crc & 0xFFFFFFFFL;
    }

    public long getSourceUncompressedSize()
    {
      return this.fileInfo != null ? this.fileInfo.uncompressedSize : this.uncompressedSize;
    }

    public int getDiskNumber()
    {
      return this.diskNumber;
    }

    public void setDiskNumber(int diskNumber)
    {
      this.diskNumber = diskNumber;
    }

    public int getInternalAttributes()
    {
      return this.internalAttributes;
    }

    public void setInternalAttributes(int internalAttributes)
    {
      this.internalAttributes = internalAttributes;
    }

    public int getExternalAttributes()
    {
      return this.externalAttributes;
    }

    public void setExternalAttributes(int externalAttributes)
    {
      this.externalAttributes = externalAttributes;
    }

    public void setExtraLength(int length)
    {
      this.extraLength = length;
    }

    public int getExtraLength()
    {
      return this.extraLength;
    }

    public int getMode()
    {
      return this.mode;
    }

    public void setMode(int mode)
    {
      this.mode = mode;
    }

    /**
     * A dosTime of -1 means no time and gives 0. In the date, bits 9–15 are added to 1980, bits
     * 5–8 are the month (made zero-based for the calendar) and bits 0–4 are the day. In the time,
     * bits 11–15 are hours, bits 5–10 minutes and bits 0–4 seconds halved, so a stored 15 becomes
     * 30 seconds. Field 14 is Calendar.MILLISECOND, cleared so the result falls on a whole second.
     */
    public long getLastModified()
    {
      int _dosTime = this.dosTime;
      int _dosDate = this.dosDate;
      if (_dosTime != -1) {
        GregorianCalendar dateTime = new GregorianCalendar();
        dateTime.set(14, 0);
        dateTime.set((_dosDate >> 9 & 0x7F) + 1980, (_dosDate >> 5 & 0xF) - 1, _dosDate & 0x1F, _dosTime >> 11 & 0x1F, _dosTime >> 5 & 0x3F, (_dosTime & 0x1F) << 1);

        return dateTime.getTime().getTime();
      }
      return 0L;
    }

    public int getDosTime()
    {
      return this.dosTime;
    }

    public int getDosDate()
    {
      return this.dosDate;
    }

    public void setDosTime(int dosTime)
    {
      this.dosTime = dosTime;
    }

    public void setDosDate(int dosDate)
    {
      this.dosDate = dosDate;
    }

    public long getCrc()
    {
      return this.crc & 0xFFFFFFFFL;
    }

    public void setCrc(long crc)
    {
      this.crc = crc;
    }

    public long getCompressedSize()
    {
      return this.compressedSize;
    }

    public void setCompressedSize(long compressedSize)
    {
      this.compressedSize = compressedSize;
    }

    public long getUncompressedSize()
    {
      return this.uncompressedSize;
    }

    public void setUncompressedSize(long uncompressedSize)
    {
      this.uncompressedSize = uncompressedSize;
    }

    public int getNameLength()
    {
      return this.nameLength;
    }

    public void setNameLength(int length)
    {
      this.nameLength = length;
    }

    public void setCommentLength(int length)
    {
      this.commentLength = length;
    }

    public int getHeaderLength()
    {
      return this.headerLength;
    }

    public void setHeaderLength(int headerLength)
    {
      this.headerLength = headerLength;
    }

    public int getVersion()
    {
      return this.version;
    }

    public void setVersion(int version)
    {
      this.version = version;
    }

    public long getDataOffset()
    {
      return this.dataOffset;
    }

    public void setDataOffset(long dataOffset)
    {
      this.dataOffset = dataOffset;
    }

    public String getFileName()
    {
      return this.fileName;
    }

    /**
     * Example: "a/../b.txt" splits into "a", "..", "b.txt"; the ".." is dropped and the result is
     * "a/b.txt". Empty parts, such as those from a leading separator, are dropped as well. A
     * separator follows each kept part except the last, so "a/.." gives "a/". Kept parts are
     * appended to the current fileName instead of replacing it.
     */
    public void setFileName(String fileName) {
      // drop ".." path components so entries cannot point outside the target
      if ((fileName != null) && (fileName.indexOf("..") >= 0))
      {
        String[] names = fileName.split(File.separator);
        for (int i = 0; i < names.length; i++) {
          if ((!TextUtils.isEmpty(names[i])) && (!names[i].equalsIgnoreCase("..")))
          {
            this.fileName += names[i];
            if (i < names.length - 1)
              this.fileName += File.separator;
          }
        }
      }
      else
      {
        this.fileName = fileName;
      }
    }

    public String getSignature() {
      return this.signature;
    }

    public void setSignature(String signature) {
      this.signature = signature;
    }

    public boolean isDirectory()
    {
      return this.directory;
    }

    public void setDirectory(boolean directory)
    {
      this.directory = directory;
    }

    public void setSymlink(boolean symlink)
    {
      this.symlink = symlink;
    }

    public char[] getPassword()
    {
      return this.password;
    }

    public void setPassword(char[] password)
    {
      this.password = password;
    }

    public void setMultiVolume(boolean multiVolume)
    {
      this.multiVolume = multiVolume;
    }

    public boolean isUtf8Name()
    {
      return this.utf8Name;
    }

    public void setUtf8Name(boolean utf8Name)
    {
      this.utf8Name = utf8Name;
    }
}
