package com.quaviza.tools.image.cache.store;

import org.apache.poi.hwpf.usermodel.PictureType;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Writes pictures to files in a cache directory ("images" in the system's temporary directory,
 * the app's cache directory on Android), so the renderer can drop their bytes and decode them
 * from the file, by extension, when it draws them.
 */
public class ImageStore {
    private static ImageStore instance = null;
    private File directory = new File(System.getProperty("java.io.tmpdir"), "images");

    public static synchronized ImageStore getInstance() {
        if (instance == null) {
            instance = new ImageStore();
        }
        return instance;
    }

    /**
     * Writes the picture under its name (characters other than letters, digits, '_' and '-'
     * turned into '_') with the extension of its type, such as "wmf" or "png", and returns the
     * file's path. The size it is drawn at does not change the file.
     */
    public synchronized String writeImage(byte[] data, PictureType type, String name, float width, float height) throws IOException {
        if (!this.directory.isDirectory() && !this.directory.mkdirs()) {
            throw new IOException("cannot create " + this.directory);
        }
        String extension = type == null ? "" : type.getExtension();
        File file = new File(this.directory, name.replaceAll("[^A-Za-z0-9_-]", "_") + (extension.isEmpty() ? "" : "." + extension));
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(data);
        }
        return file.getPath();
    }
}
