/*
 * Static file-system helpers for recursive deletion, clearing or creating directories, moving a
 * file by rename or by copy-then-delete, and a compact timestamp string. deleteRecursively is the
 * base that deletePath, clearDirectory and createDirectory build on, and moveFileTo makes the
 * target's parent directory before handing off to moveFile. Several helpers print and swallow
 * failures instead of throwing, reporting them through a false return or not at all.
 */
package com.quaviza.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.Date;

public class FileUtils {
    public static void deleteRecursively(File path) {
        if (path != null && path.exists()) {
            if (path.isFile()) {
                path.delete();
            }
            else if (path.isDirectory()) {
                File[] children = path.listFiles();
                for (int i = 0; i < children.length; i++)
                    deleteRecursively(children[i]);

                // Children go first because File.delete only removes a directory once it is empty.
                path.delete();
            }
        }
    }

    public static void deletePath(String path) {
        try {
            File file = new File(path);
            deleteRecursively(file);
        }
        catch (Throwable ex) {
            // Any failure from the recursive walk, including runtime errors, is printed and not
            // rethrown.
            ex.printStackTrace();
        }
    }

    /**
     * Leaves an empty directory at path: creates it if absent, replaces a plain file with a
     * directory, or deletes every child of an existing directory while keeping the directory
     * itself.
     */
    public static void clearDirectory(String path) {
        File file = new File(path);
        if (!file.exists()) {
            file.mkdirs();
        }
        else if (file.isFile()) {
            file.delete();
            file.mkdirs();
        }
        else if (file.isDirectory()) {
            File[] children = file.listFiles();
            // listFiles returns null when the directory cannot be read, in which case nothing is
            // deleted.
            if (children == null) {
                return;
            }

            for (int i = 0; i < children.length; i++)
                deleteRecursively(children[i]);
        }
    }


    public static void ensureDirectory(String path) {
        File file = new File(path);
        if (!file.exists()) {
            file.mkdirs();
        }
    }

    /**
     * 移动文件到指定路径下。
     * @param oldFileName 当前文件完全路径。
     * @param newFileName 移动后的完全路径
     */
    public static boolean moveFileTo(String oldFileName, String newFileName) {
        File of = new File(oldFileName);
        File nf = new File(newFileName);
        // The parent is created first so that the rename or the copy in moveFile has a directory
        // to land in.
        ensureDirectory(nf.getParent());

        return moveFile(of, nf);
    }

    /**
     * 移动文件到指定路径下。
     * @param oldFile 当前文件。。
     * @param newFile 移动后的文件。
     */
    public static boolean moveFile(File oldFile, File newFile) {
        if (oldFile == null || newFile == null) {
            return false;
        }
        boolean result = true;
        System.currentTimeMillis();
        try {
            boolean isRename = false;
            // Rename is tried only when both files share a parent directory, compared
            // case-insensitively; if the parents differ or the rename fails, the copy below runs
            // instead.
            if (oldFile.getParent().equalsIgnoreCase(newFile.getParent())) {
                isRename = oldFile.renameTo(newFile);
            }

            if (isRename) {
                return true;
            }

        } catch (Exception ex) {
            ex.printStackTrace();
            return false;
        }

        int bytesum = 0;
        int byteread = 0;
        InputStream inStream = null;
        FileOutputStream outStream = null;// 输出到文件流
        try {
            inStream = new FileInputStream(oldFile);// 读入原文件
            outStream = new FileOutputStream(newFile);
            // Copies in chunks of 102400 bytes until read reports end of stream with -1.
            byte[] buffer = new byte[1024 * 100];
            while ((byteread = inStream.read(buffer)) != -1) {
                bytesum += byteread;// 字节数文件大小
                outStream.write(buffer, 0, byteread);
            }
            outStream.flush();
            inStream.close();
            outStream.close();
            // The source is deleted only after the copy is flushed and both streams closed; if the
            // copy throws, the source is kept and the method returns false.
            oldFile.delete();

        } catch (Exception e) {
            e.printStackTrace();
            result = false;
        } finally {
            // On success the streams are already closed and closing again has no effect; this
            // block matters when an exception left a stream open.
            try {
                if (inStream != null) {
                    inStream.close();
                }
                if (outStream != null) {
                    outStream.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        return result;
    }

    public static String currentTimestamp() {
        Date date = new Date();
        // Fourteen digits from year down to second in the default time zone, with no separators.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss");
        return sdf.format(date);
    }


    public static boolean recreateDirectory(String path) {
        return createDirectory(path, true);
    }


    /**
     * With recreate false an existing path, file or directory, is left as it is; with recreate
     * true it is deleted with its contents and a fresh directory made. mkdir creates only the last
     * path segment, unlike the mkdirs used by clearDirectory and ensureDirectory.
     */
    public static boolean createDirectory(String path, boolean recreate) {
        try {
            File file = new File(path);
            if (file.exists()) {
                if (recreate) {
                    deleteRecursively(file);
                    file.mkdir();
                }
            }
            else {
                file.mkdir();
            }
            return true;
        }
        catch (Throwable ex) {
            ex.printStackTrace();
            return false;
        }
    }
}
