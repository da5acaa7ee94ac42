/*
 * Identifies a file's type from its leading bytes. readLittleEndianLong turns the first bytes into
 * a number, detectSignature compares that number with the OLE compound-file and ZIP header
 * constants, and containsZipHeader looks for a ZIP header at any offset. The integer format codes
 * declared here are the values that FormatNames names and HtmlConverter returns.
 */
package com.quaviza.detect;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

import org.apache.poi.util.HexDump;

public class FileSignature {

    public static final long DOCFILE = 0xE11AB1A1E011CFD0L; // OLE 2.0 Compound File, read little-endian

    public static final int DOCX_FILE = 2;
    public static final int DOCE_FILE = 3;
    public static final int DOCXE_FILE = 4;
    public static final int RTF_FILE = 5;
    public static final int HTML_FILE = 0;
    public static final int DOC_FILE = 1;
    public static final int MHT_FILE = 6;
    public static final int CFB_HTML_FILE = 7;

    /**
     * Needs bytes i to i+7 to exist. The first four bytes are tried as a 32-bit little-endian
     * value, so a ZIP file returns DOCXFILE itself. Otherwise all eight bytes are read with
     * bytes[i+7] highest, so D0 CF 11 E0 A1 B1 1A E1 gives DOCFILE.
     */
    public static long readLittleEndianLong(byte[] bytes, int i) {
        if ((bytes.length + i) < 8)
            return -1;
        long val = 0L;

        val = (bytes[i + 3] << 24) + (bytes[i + 2] << 16) + (bytes[i + 1] << 8) + bytes[i];
        if (val == DOCXFILE) {
            return DOCXFILE;
        } else
            for (int j = i + 8 - 1; j >= i; j--) {
                // Eight 8-bit shifts push out all 64 bits, so the 32-bit value computed above
                // needs no reset.
                val <<= 8;
                val |= (long) bytes[j] & 0xff;
            }
        return val;
    }

    public static String detectSignature(String fn) {
        // An empty string means fn is not an existing regular file.
        String result = "";
        long sign = 0;
        File f = new File(fn);
        if (f.isFile() && f.exists()) {

            // Unread bytes stay zero, and the fallback hex dump shows all 20 of them, zeros
            // included.
            byte[] data = new byte[20];
            InputStream is = null;
            int len = 0;
            try {
                is = new FileInputStream(f);
                len = is.read(data);
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (is != null)
                    try {
                        is.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
            }

            // If the read threw or the file is empty, len is 0 or -1, sign stays 0 and the result
            // is the "read:" dump.
            if (len >= 8)
                sign = readLittleEndianLong(data, 0);
            if (sign == DOCFILE)
                result = "0xE11AB1A1E011CFD0L";
            else if (sign == DOCXFILE)
                result = "0x04034b50";
            else if (containsZipHeader(data, len))
                result = "0x04034b50";
            else
                result = "read:" + len + ":" + HexDump.toHex(data);
        }
        return result;
    }

    /**
     * Tries every offset where four bytes fit, so the bytes 'P','K',3,4 anywhere in the read data
     * count. Fewer than 8 bytes gives false.
     */
    static boolean containsZipHeader(byte[] data, int len) {
        if (len < 8)
            return false;

        for (int j = 0; j + 3 < len; j++) {
            int i = j;
            // check at offset i
            long sign = (data[i + 3] << 24) + (data[i + 2] << 16) + (data[i + 1] << 8) + data[i];
            if (sign == DOCXFILE)
                return true;
        }
        return false;
    }

    public static final long DOCXFILE = 0x4034b50; // ZIP local file header
}
