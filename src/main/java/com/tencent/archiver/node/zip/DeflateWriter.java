package com.tencent.archiver.node.zip;

import java.io.IOException;
import java.io.OutputStream;
import java.util.zip.Deflater;
import java.util.zip.DeflaterOutputStream;

class DeflateWriter extends DeflaterOutputStream {
    final ZipWriter owner;

    public DeflateWriter(ZipWriter owner, OutputStream os) {
        // nowrap true gives raw deflate with no zlib header or checksum, as ZIP entry data
        // requires.
        super(os, new Deflater(Deflater.DEFAULT_COMPRESSION, true));
        this.owner = owner;
    }

    void applyLevel() {
        def.setLevel(owner.compressionLevel);
    }

    /**
     * Finishes the deflate stream but leaves out open, so the descriptor can follow.
     */
    public void end() throws IOException {
        if (out != null) {
            this.finish();
        }
    }

    /**
     * Frees the Deflater and detaches out without closing the archive stream.
     */
    @Override
    public void close() {
        if (out != null) {
            def.end();
            out = null;
        }
    }

    int getTotalOut() {
        return def.getTotalOut();
    }

    int getTotalIn() {
        return def.getTotalIn();
    }
}
