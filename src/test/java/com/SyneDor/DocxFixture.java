package com.SyneDor;

import static java.nio.charset.StandardCharsets.UTF_8;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/** Builds a .docx (or any zip) of hand-written parts for tests. */
public final class DocxFixture {
    private DocxFixture() { }

    /** Writes the entries, given as name, content (text or bytes), name, content... */
    public static String zip(File file, Object... entries) throws IOException {
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(file))) {
            for (int i = 0; i < entries.length; i += 2) {
                out.putNextEntry(new ZipEntry((String) entries[i]));
                out.write(entries[i + 1] instanceof byte[] ? (byte[]) entries[i + 1] : ((String) entries[i + 1]).getBytes(UTF_8));
            }
        }
        return file.getPath();
    }

    /** A .rels part from id, kind, target triples; the Type ends with "/" + kind. */
    public static String rels(String... idKindTarget) {
        StringBuilder b = new StringBuilder("<Relationships>");
        for (int i = 0; i < idKindTarget.length; i += 3) {
            b.append("<Relationship Id=\"").append(idKindTarget[i])
                    .append("\" Type=\"http://schemas.openxmlformats.org/officeDocument/2006/relationships/")
                    .append(idKindTarget[i + 1]).append("\" Target=\"").append(idKindTarget[i + 2]).append("\"/>");
        }
        return b.append("</Relationships>").toString();
    }

    /** word/document.xml with the given body. */
    public static String document(String body) {
        return "<?xml version=\"1.0\" encoding=\"UTF-8\"?><w:document><w:body>" + body + "</w:body></w:document>";
    }
}
