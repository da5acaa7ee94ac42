/*
 * Classifies a document file from its first 512 bytes and, for web formats, writes HTML into a
 * destination folder. extractHtml tests in order: OLE, then ZIP, then RTF, then MHTML, then text
 * markers. For an OLE file it reopens the file by path through isEncryptedPackage and then
 * isEncryptedDoc, and MHTML goes through MhtmlExtractor.
 */
package com.quaviza.detect;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.InputStream;

import org.apache.poi.hwpf.model.FibBase;
import org.apache.poi.poifs.filesystem.POIFSFileSystem;
import org.apache.poi.util.IOUtils;
import org.apache.poi.util.StringUtil;

public class HtmlConverter {

  /** Whether path is an OLE file holding a password-protected .docx: its EncryptedPackage. */
  public static boolean isEncryptedPackage(String path) {
    // The file is opened read-only; a file that is not a valid OLE container throws and so yields
    // false.
    try (POIFSFileSystem fs = new POIFSFileSystem(new File(path), true)) {
      return fs.getRoot().hasEntry("EncryptedPackage");
    } catch (Exception e) {
      return false;
    }
  }

  /** Whether path is an OLE file holding an encrypted .doc: its FIB's fEncrypted. */
  static boolean isEncryptedDoc(String path) {
    try (POIFSFileSystem fs = new POIFSFileSystem(new File(path), true);
        InputStream in = fs.createDocumentInputStream("WordDocument")) {
      // Reads only the fixed-size FIB base at the start of the WordDocument stream; a missing or
      // too-short stream throws and yields false.
      return new FibBase(IOUtils.toByteArray(in, FibBase.getSize()), 0).isFEncrypted();
    } catch (Exception e) {
      return false;
    }
  }

  /**
   * Returns DOC_FILE, DOCX_FILE or RTF_FILE when detected, MHT_FILE after extracting its HTML
   * part, 0 after copying the file to destPath/docreader.html, and -1 otherwise, including files
   * of 8 bytes or less. Any exception surfaces as FileNotFoundException. An OLE file holding a
   * password-protected .docx gives DOCXE_FILE, an encrypted .doc DOCE_FILE.
   */
  public static int extractHtml(String path, String destPath) throws FileNotFoundException {
    int result = -1;
    BufferedInputStream fi = null;
    BufferedOutputStream fo = null;
    try {
      fi = new BufferedInputStream(new FileInputStream(path));
      byte[] buf = new byte[512];
      // read file
      int len = fi.read(buf);
      if (len == -1)
        return -1;

      // The whole 512-byte buffer is decoded both as UTF-8 and as UTF-16LE, so markers are found
      // in files of either encoding; bytes past len are zeros.
      String str = new String(buf, "UTF-8");
      String str2 = StringUtil.getFromUnicodeLE(buf);

      if (len > 8) {
        long v = FileSignature.readLittleEndianLong(buf, 0);
        if (v == FileSignature.DOCFILE) {
          return isEncryptedPackage(path) ? FileSignature.DOCXE_FILE
              : isEncryptedDoc(path) ? FileSignature.DOCE_FILE : FileSignature.DOC_FILE;
        }
        v = FileSignature.readLittleEndianLong(buf, 0);
        // ZIP archives reach this branch because readLittleEndianLong returns the 4-byte header
        // value before reading eight bytes.
        if (v == FileSignature.DOCXFILE) {
          return FileSignature.DOCX_FILE;
        }
        int i = str.indexOf("\\rtf1");
        // RTF begins with "{\rtf1", putting the marker at index 1; a match at index 0 is not
        // counted.
        if (i > 0)
          return FileSignature.RTF_FILE;

        if ((str.indexOf("MIME-Version: 1.0") != -1) && (str.indexOf("Content-Type: text/html") != -1)) {
          // The output file is created before extraction, so it exists even when -1 is returned.
          fo = new BufferedOutputStream(new FileOutputStream(destPath + "/docreader.html"));
          len = MhtmlExtractor.extractHtmlPart(path, fo) > 0 ? FileSignature.MHT_FILE : -1;
          if (len > 0) {
            fo.flush();
            result = FileSignature.MHT_FILE;
          }
          return result;
        }

        // Gives up with -1 when neither decoding shows any of the HTML, PDF, wordDocument, MHTML
        // or rtf markers tested and the UTF-8 text lacks "xml". A file starting "<?xml" is
        // therefore copied.
        if (str.indexOf("html") == -1 && str.indexOf("HTML") == -1 && str.indexOf("PDF") == -1 && str.indexOf("wordDocument") == -1 && str2.indexOf("html") == -1
            && str2.indexOf("HTML") == -1
            && !((str2.indexOf("MIME-Version: 1.0") != -1) && (str2.indexOf("Content-Type: text/html") != -1)) && str2.indexOf("rtf") == -1 && str2.indexOf("PDF") == -1 && str2.indexOf("wordDocument") == -1)
          if (str.indexOf("xml") == -1) {
            return result;
          }

        fo = new BufferedOutputStream(new FileOutputStream(destPath + "/docreader.html"));
        // The first chunk already read is written before the loop, which copies the rest in
        // 5120-byte chunks; result 0 equals HTML_FILE.
        fo.write(buf, 0, len);
        buf = new byte[5120];
        while ((len = fi.read(buf)) != -1) {
          fo.write(buf, 0, len);
        }
        fo.flush();
        result = 0;
      }
    } catch (Exception e) {
      e.printStackTrace();
      throw new FileNotFoundException();
    } finally {
      // An exception thrown from this finally block replaces any return value already chosen, so a
      // failed close turns a detected format into FileNotFoundException.
      try {
        if (fi != null) {
          fi.close();
        }
        if (fo != null) {
          fo.close();
        }
      } catch (Exception e) {
        e.printStackTrace();
        throw new FileNotFoundException();

      }
    }
    return result;
  }
}
