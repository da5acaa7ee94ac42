/*
 * Maps the integer format codes declared in FileSignature to short names and tells which of those
 * codes count as supported.
 */
package com.quaviza.detect;

public class FormatNames {

    public static String getFormatName(int format) {
        switch (format) {
            case FileSignature.DOC_FILE:
                return "doc";
            case FileSignature.DOCX_FILE:
                return "docx";
            case FileSignature.DOCE_FILE:
                return "doce";
            case FileSignature.DOCXE_FILE:
                return "docxe";
            case FileSignature.RTF_FILE:
                return "rtf";
            case FileSignature.HTML_FILE:
                return "html";
            case FileSignature.MHT_FILE:
                return "mht";
            case FileSignature.CFB_HTML_FILE:
                return "cfbhtml";

        }
        // Any other code, such as the -1 that HtmlConverter.extractHtml returns when nothing
        // matches, is named "unknown".
        return "unknown";
    }

    public static boolean isSupportedFormat(int format) {
        switch (format) {
            case FileSignature.DOC_FILE:
            case FileSignature.DOCX_FILE:
            case FileSignature.DOCE_FILE:
            case FileSignature.DOCXE_FILE:
            case FileSignature.RTF_FILE:
            case FileSignature.HTML_FILE:
            case FileSignature.MHT_FILE:
                // CFB_HTML_FILE (7) has a name but is not listed here, so it and every unlisted
                // code give false.
                return true;
        }
        return false;
    }

}
