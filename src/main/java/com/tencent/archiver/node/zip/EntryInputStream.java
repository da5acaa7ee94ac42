package com.tencent.archiver.node.zip;

import java.io.IOException;
import java.io.InputStream;
import java.util.zip.CRC32;
import java.util.zip.DataFormatException;

/**
 * Reads one entry through its own tracked reader, decrypting if needed, and counts bytes and CRC
 * for the check in close().
 */
class EntryInputStream extends InputStream {
    private boolean closed;
    public boolean corrupt = false;
    private final Decompressor decompressor;
    private final ZipArchive archive;
    private DecryptInputStream decrypter;
    private final BufferedZipInputStream reader;
    private CRC32 crc = null;
    private long expectedCrc = 0L;
    private boolean checkCrc = false;
    private long bytesRead = 0L;
    private long expectedSize = 0L;
    private long compressedSize = 0L;
    boolean encrypted = false;

    public EntryInputStream(ZipArchive archive, ZipEntryHeader e)
            throws IOException {
        super();
        this.archive = archive;
        reader = archive.createReader();
        reader.seekTo(e.endPosition);

        crc = new CRC32();
        // Masked to an unsigned 32-bit value to match CRC32.getValue().
        expectedCrc = e.crc & 0xffffffffL;
        encrypted = e.encrypted;
        if (e.encrypted) {
            if (e.encryption == 1) {
                // The CRC is checked only for encryption 1; a mismatch is then reported as a wrong
                // password.
                checkCrc = true;
            }
            decrypter = new DecryptInputStream(reader, e);
            decompressor = Decompressor.create(decrypter, e);
        } else {
            decompressor = Decompressor.create(reader, e);
        }
        expectedSize = e.uncompressedSize;
        compressedSize = e.compressedSize;
    }

    void updateCrc(byte[] buffer, int offset, int length) {
        if (buffer != null && length > 0)
            crc.update(buffer, offset, length);
    }

    void updateCrcByte(int oneByte) {
        if (oneByte != -1)
            crc.update(oneByte);
    }

    @Override
    public int available() {
        return decompressor.available();
    }

    @Override
    public int read(byte[] buffer, int offset, int length)
            throws ArchiveException {
        if (buffer == null) {
            throw new NullPointerException();
        } else if (offset < 0 || offset > buffer.length || length < 0
                || offset + length > buffer.length || offset + length < 0) {
            throw new IndexOutOfBoundsException();
        } else if (length == 0) {
            return 0;
        }
        try {
            int bytes = decompressor.read(buffer, offset, length);
            if (bytes > 0) {
                bytesRead += bytes;
                updateCrc(buffer, offset, bytes);
            }
            return bytes;
        } catch (Exception ex) {
            // Any decompressor failure marks the stream corrupt. A DataFormatException cause sets
            // state 1, any other IOException state 2.
            corrupt = true;
            if (ex.getCause() != null
                    && ex.getCause() instanceof DataFormatException) {
                archive.setState(1);
            } else if (ex instanceof IOException)
                archive.setState(2);
            throw new ArchiveException(ex.getMessage());
        }
    }

    /**
     * Failures here pass through as-is and do not set corrupt.
     */
    @Override
    public int read() throws IOException {
        int oneByte = decompressor.read();
        if (oneByte >= 0) {
            bytesRead++;
            updateCrcByte(oneByte);
        }
        return oneByte;
    }

    @Override
    public void close() throws ArchiveException {
        // Runs once. The CRC is compared only after the whole entry was read, so stopping early
        // never throws.
        if (!closed) {
            closed = true;
            boolean sizeReadOk = (bytesRead == expectedSize);
            archive.releaseReader(reader);
            Decompressor.closeQuietly(decompressor);
            if (!corrupt && sizeReadOk) {
                // A complete, uncorrupted read of an encrypted entry sets errorState to 2 (failures
                // set 1); a CRC mismatch below sets it back to 1.
                if (encrypted)
                    archive.markDecrypted();
            }
            long v = crc.getValue() & 0xffffffffL;
            if (expectedCrc != v && checkCrc && sizeReadOk) {
                archive.setState(1);
                throw new ArchiveException(
                        "invalid CRC for file:- Wrong Password?");
            }
        }
        checkCrc = false;
        decrypter = null;
        expectedCrc = 0;
    }

    @Override
    public long skip(long count) throws IOException {
        return decompressor.skip(count);
    }

    /**
     * Last-resort close; close() can still throw on a CRC mismatch.
     */
    @Override
    protected void finalize() throws Throwable {
        try {
            close();
        } finally {
            super.finalize();
        }
    }
}
