package com.tencent.archiver.node.zip;

import java.io.ByteArrayOutputStream;
import java.io.FilterOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.zip.CRC32;

/**
 * Writes archive bytes to out: raw copies, deflated data through DeflateWriter, central records
 * and the end record, all little-endian.
 */
class ZipWriter extends FilterOutputStream {
    int compressionLevel = -1;
    private CRC32 crc = null;
    ZipEntryHeader currentEntry = null;
    DeflateWriter deflater = null;

    public ZipWriter(OutputStream os) {
        super(os);
        crc = new CRC32();
    }

    public void flushBuffer(ByteArrayOutputStream baos) throws IOException {
        baos.writeTo(out);
    }

    /**
     * Builds one central record in baos and copies it out. altName uses prefix with getCrc and the
     * other non-source values. Returns 46 + nameLen plus signature bytes; a 7-character name with
     * no signature gives 53.
     */
    public int writeCentralHeader(ArchiveEntry e, long zipOffset, int changedFlags,
                                  ByteArrayOutputStream baos, boolean altName) throws IOException {
        baos.reset();
        writeUint32(baos, e.getDiskNumber());
        writeUint16(baos, e.getInternalAttributes());
        writeUint16(baos, e.getExternalAttributes());
        writeUint16(baos, changedFlags);
        writeUint16(baos, e.hasFileInfo() && !altName ? 8 : e.getMode());
        writeUint16(baos, e.getDosTime());
        writeUint16(baos, e.getDosDate());
        int nameLen = e.getNameLength();
        if (altName)
            nameLen = e.prefix.getBytes(e.isUtf8Name() ? "UTF-8" : "gbk").length;
        if (altName)
            writeUint32(baos, e.getCrc());
        else
            writeUint32(baos, e.getSourceCrc());
        if (altName)
            writeUint32(baos, e.getCompressedSize());
        else
            writeUint32(baos, e.getSourceCompressedSize());
        if (altName)
            writeUint32(baos, e.getUncompressedSize());
        else
            writeUint32(baos, e.getSourceUncompressedSize());
        writeUint16(baos, nameLen);

        writeUint16(baos, 0);
        writeUint16(baos, e.getHeaderLength());
        writeUint16(baos, e.getVersion());
        writeUint16(baos, 0);
        writeUint32(baos, 0);
        writeUint32(baos, zipOffset);
        String fileName = e.getFileName();
        if (altName)
            fileName = e.prefix;
        // Entries flagged UTF-8 (0x800) are named in UTF-8, the rest in GBK.
        if (e.isUtf8Name())
            baos.write(fileName.getBytes("UTF-8"));
        else
            baos.write(fileName.getBytes("gbk"));
        // fixed part of a central directory record is 46 bytes
        int entrySize = 46 + nameLen;
        if (e.getHeaderLength() > 0) {
            baos.write(e.getSignature().getBytes());
            entrySize += e.getSignature().getBytes().length;
        }
        baos.writeTo(out);
        return entrySize;
    }

    /**
     * Reuses the leading fields of the parsed end record, otherwise writes ENDSIG and two zeros.
     * The count is written twice and cut to 16 bits. The comment length is always 0.
     */
    public void writeEndRecord(EntryMeta eocd, int centralDirectoryCount,
                               int centralDirectoryLength, long startOfCentralDirectory)
            throws IOException {
        if (eocd != null) {
            writeUint32(out, eocd.getUncompressedSize());
            writeUint16(out, eocd.getVersionMadeBy());
            writeUint16(out, eocd.getVersionNeeded());
        } else {
            writeUint32(out, ZipArchiveReader.ENDSIG);
            writeUint16(out, 0);
            writeUint16(out, 0);
        }
        writeUint16(out, centralDirectoryCount);
        writeUint16(out, centralDirectoryCount);
        writeUint32(out, centralDirectoryLength);
        writeUint32(out, startOfCentralDirectory);
        writeUint16(out, 0);
    }

    /**
     * Method 0 writes raw bytes without touching crc. Other methods deflate and update crc, but
     * are dropped when no beginEntry is active.
     */
    public void writeData(byte[] buf, int off, int len, int method) throws IOException {
        checkBounds(buf.length, off, len);
        if (method == 0) {
            out.write(buf, off, len);
        } else {
            if (deflater != null) {
                deflater.write(buf, off, len);
                crc.update(buf, off, len);
            }
        }
    }

    /**
     * Starts a fresh raw-deflate stream at compressionLevel, -1 being the default level, and
     * resets the CRC.
     */
    public void beginEntry() {
        crc.reset();
        deflater = new DeflateWriter(this, out);
        deflater.applyLevel();
    }

    /**
     * Must follow beginEntry: it finishes deflating, takes crc and sizes from the totals, and
     * writes a 16-byte data descriptor.
     */
    public void endEntry(ZipEntryHeader e) throws IOException {
        if (deflater != null) {
            deflater.end();
        }

        e.crc = crc.getValue();
        e.compressedSize = deflater.getTotalOut();
        e.uncompressedSize = deflater.getTotalIn();
        if (deflater != null) {
            deflater.close();
        }
        deflater = null;
        writeDataDescriptor(e.crc, e.compressedSize, e.uncompressedSize);
        crc.reset();
    }

    public void writeDataDescriptor(long crc, long compressedSize, long size) throws IOException {
        // data descriptor signature
        writeUint32(out, 134695760L);
        writeUint32(out, crc);
        writeUint32(out, compressedSize);
        writeUint32(out, size);
    }

    /**
     * Throws unless currentEntry is set.
     */
    @Override
    public void write(byte[] buffer, int offset, int byteCount) throws IOException {
        checkBounds(buffer.length, offset, byteCount);
        if (currentEntry == null) {
            throw new ArchiveException("No active entry");
        }
        if (currentEntry.compressionMethod == 0) {
            out.write(buffer, offset, byteCount);
        } else {
            if (deflater != null)
                deflater.write(buffer, offset, byteCount);
        }
        crc.update(buffer, offset, byteCount);
    }

    @Override
    public void close() throws IOException {
        if (deflater != null) {
            deflater.close();
        }
        if (out != null) {
            out.close();
            out = null;
        }
    }

    public static void checkBounds(int arrayLength, int offset, int count) {
        // (offset | count) < 0 catches either value being negative; arrayLength - offset < count
        // avoids overflow in offset + count.
        if ((offset | count) < 0 || offset > arrayLength || arrayLength - offset < count) {
            throw new ArrayIndexOutOfBoundsException();
        }
    }

    /**
     * Writes the low 32 bits, low byte first: 0x12345678 becomes 78 56 34 12.
     */
    private long writeUint32(OutputStream o, long v) throws IOException {
        o.write((int) ((v >> 0) & 0xff));
        o.write((int) ((v >> 8) & 0xff));
        o.write((int) ((v >> 16) & 0xff));
        o.write((int) ((v >> 24) & 0xff));
        return v;
    }

    private int writeUint16(OutputStream o, int v) throws IOException {
        o.write((v >> 0) & 0xff);
        o.write((v >> 8) & 0xff);
        return v;
    }
}
