package com.tencent.archiver.node.zip;

import java.io.IOException;
import java.io.InputStream;

/**
 * Passes an entry's bytes straight through from source, never handing out more than
 * header.uncompressedSize bytes in total.
 */
public class StoredEntryStream extends Decompressor {

    private final InputStream source;

    private final ZipEntryHeader header;
    private int consumed;

    public StoredEntryStream(InputStream stream, ZipEntryHeader header) {
        super();
        this.header = header;
        source = stream;
    }

    @Override
    public int read(byte[] buffer, int offset, int size) throws IOException {
        // Requests are clamped to the bytes left in the entry, so reads stop at the entry's end;
        // -1 comes only once nothing is left.
        if (size > header.uncompressedSize - consumed) {
            size = header.uncompressedSize - consumed;
            if (size == 0)
                return -1;
        }
        int n = source.read(buffer, offset, size);
        if (n > 0)
            consumed += n;
        return n;
    }

    @Override
    public int read() throws IOException {
        int singleRead = -1;
        if (consumed < header.uncompressedSize) {
            ++consumed;
            singleRead = source.read();
        }
        return singleRead;
    }

    @Override
    public int available() {
        return header.uncompressedSize - consumed;
    }

    @Override
    public void close() throws IOException {
        source.close();
    }

    @Override
    public long skip(long count) throws IOException {
        if (count < 0)
            throw new IOException("NoCompressionDecompressor:skip err");
        // Skips are clamped the same way, so they cannot pass the entry's end.
        if (count > header.uncompressedSize - consumed) {
            count = (long) (header.uncompressedSize - consumed);
        }
        long n = source.skip(count);
        consumed += n;
        return n;
    }
}
