package com.SyneDor;

import com.quaviza.util.BackgroundJob;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

import org.apache.poi.poifs.crypt.Decryptor;
import org.apache.poi.poifs.crypt.EncryptionInfo;
import org.apache.poi.poifs.filesystem.POIFSFileSystem;
import org.apache.poi.util.IOUtils;

/**
 * Opens a password-protected .docx: an OLE file holding EncryptionInfo and EncryptedPackage.
 * found tells whether the password is the file's; then tempFile is the package decrypted to
 * docreader.docx in the temporary folder (the host deletes it at close). The listener hears of
 * it on the main thread.
 */
class PreloadTask extends BackgroundJob {
    final String path;
    final String password;
    boolean found = false;
    String tempFile = null;

    PreloadTask(String path, String password) {
        this.path = path;
        this.password = password;
        this.reportProgress = true;
    }

    @Override
    protected void run() {
        try (POIFSFileSystem fs = new POIFSFileSystem(new File(path), true)) {
            Decryptor decryptor = Decryptor.getInstance(new EncryptionInfo(fs));
            if (!decryptor.verifyPassword(password != null ? password : Decryptor.DEFAULT_PASSWORD)) {
                return;
            }
            File out = new File(System.getProperty("java.io.tmpdir"), "docreader.docx");
            try (InputStream in = decryptor.getDataStream(fs); OutputStream to = new FileOutputStream(out)) {
                IOUtils.copy(in, to);
            }
            tempFile = out.getPath();
            found = true;
        } catch (Exception e) {
            found = false;
        }
    }
}
