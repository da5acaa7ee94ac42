package com.tencent.archiver.node.zip;

import android.text.TextUtils;

import com.tencent.archiver.node.Streamable;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.Map;
import java.util.Queue;

/**
 * Holds the parsed entries of one archive opened through settings and can write them, with renamed
 * copies, into a new archive file.
 */
public final class ZipArchive {
    private LinkedHashMap entries = new EntryMap(this);

    private boolean opened = false;
    boolean parsed = false;
    EntryMeta endRecord = null;

    private final Queue openReaders = new LinkedList();

    private final Streamable settings;

    boolean written = false;

    private String password = "";

    /**
     * Values set in this class: 0 after a parse, 7 when parsing fails, 9 after close(), 6 or 5
     * when an entry stream cannot be opened.
     */
    public int state = 5;

    public int errorState = 1;


    public Collection getEntries() {
        return entries.values();
    }

    public ZipArchive(Streamable settings) {
        this.settings = settings;
        opened = false;
    }

    public int open() {
        return parseArchive();
    }

    /**
     * Parses only while not opened and returns 8 both after a parse and when already opened; 7
     * means failure. opened is set first and reset on failure so a later open() retries. The
     * reader is always closed in finally.
     */
    private int parseArchive() {
        if (!opened) {
            BufferedZipInputStream input = null;
            try {
                opened = true;
                input = createReader();
                input.seekTo(0);
                entries.clear();
                parsed = true;
                ZipArchiveReader reader = new ZipArchiveReader();
                // Put one by one, so the EntryMap lower-cases the names.
                Iterator it = reader.readEntries(input).entrySet().iterator();
                while (it.hasNext()) {
                    Map.Entry e = (Map.Entry) it.next();
                    entries.put(e.getKey(), e.getValue());
                }
                endRecord = reader.endRecord;
                setState(0);
            } catch (Exception e) {
                setState(7);
                opened = false;
                errorState = 1;
                return 7;
            } finally {
                closeReader(input);
            }
        }
        return 8;
    }

    /**
     * Close errors are printed and swallowed; taking a reader off openReaders is releaseReader's
     * job.
     */
    synchronized void closeReader(BufferedZipInputStream i) {
        if (i != null)
            try {
                i.close();
            } catch (Exception e) {
                e.printStackTrace();
            }

    }

    /**
     * Every reader is queued so close() can close any still open.
     */
    synchronized BufferedZipInputStream createReader() throws ArchiveException, FileNotFoundException {
        BufferedZipInputStream reader = new BufferedZipInputStream(settings);
        openReaders.add(reader);
        return reader;
    }

    synchronized void releaseReader(BufferedZipInputStream reader) {
        if (openReaders.contains(reader))
            openReaders.remove(reader);
    }

    void closeAllReaders() {
        BufferedZipInputStream reader;
        while ((reader = (BufferedZipInputStream) openReaders.poll()) != null) {
            try {
                reader.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        openReaders.clear();
    }

    /**
     * State 9 makes save() return -3.
     */
    public synchronized void close() {
        state = 9;
        closeAllReaders();
        entries.clear();
    }

    private void writeEntry(ByteArrayOutputStream eos, BufferedZipInputStream r,
                            ZipEntryHeader local, ArchiveEntry e, boolean changeFileInfo) throws IOException {
        writeEntryNamed(eos, r, local, e, changeFileInfo, false);
    }

    /**
     * Rereads the local header at local.fileOffset and writes it into eos. A crc or size of zero
     * or less is taken from the entry instead. The int casts keep sizes below 2 GiB.
     */
    private void writeEntryNamed(ByteArrayOutputStream eos, BufferedZipInputStream r,
                                 ZipEntryHeader local, ArchiveEntry e, boolean changeFileInfo, boolean altName)
            throws IOException {
        // eos then holds only this header, so callers can use eos.size() as the header length.
        eos.reset();
        try {
            r.seekTo((int) local.fileOffset);
            local.readHeader(r);
            if (local.crc <= 0) {
                local.crc = e.getCrc();
            }
            if (local.compressedSize <= 0) {
                local.compressedSize = (int) e.getCompressedSize();
            }
            if (local.uncompressedSize <= 0) {
                local.uncompressedSize = (int) e.getUncompressedSize();
            }
            // New file data is always deflated by copyFileData.
            if (changeFileInfo)
                local.compressionMethod = 8;
            local.writeHeader(eos, changeFileInfo, altName);
        } catch (IOException e1) {
            e1.printStackTrace();
            // The save stops here rather than copy data after a header that was not written.
            throw e1;
        }
    }

    /**
     * Uses its own reader, closed before returning. On an IOException the header comes back only
     * partly filled.
     */
    private ZipEntryHeader readLocalHeader(ArchiveEntry entry) throws ArchiveException, FileNotFoundException {
        ZipEntryHeader local = new ZipEntryHeader();
        BufferedZipInputStream reader = createReader();
        try {
            long dataOffset = entry.getDataOffset();
            reader.seekTo((int) dataOffset);
            local.readHeader(reader);
            local.fileOffset = dataOffset;
            if (local.crc <= 0) {
                local.crc = entry.getCrc();
            }
            if (local.compressedSize <= 0) {
                local.compressedSize = (int) entry.getCompressedSize();
            }
            if (local.uncompressedSize <= 0) {
                local.uncompressedSize = (int) entry.getUncompressedSize();
            }
            local.setPassword(entry.getPassword());
        } catch (IOException ex) {
            ex.printStackTrace();
        } finally {
            closeReader(reader);
        }
        return local;
    }

    /**
     * Parses again only after a write or when no open succeeded, since writeArchive refuses to run
     * twice without a new parse.
     */
    public synchronized void reopen() {
        if (written || !opened) {
            written = false;
            opened = false;
            parseArchive();
        }
    }

    public synchronized void setComment(String cmt, String fixComment) {
        try {
            // A new parse after a write clears written so the archive can be saved again.
            if (written) {
                written = false;
                opened = false;
                parseArchive();
            }
            ArchiveEntry entry = getEntry(cmt);
            if (entry != null)
                entry.attachFile(fixComment);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * For a name with a directory part, records "tbak/" plus the base name in entry.prefix, e.g.
     * "a/b.txt" gives "tbak/b.txt". writeArchive then adds a copy under that name. Nothing happens
     * if that name already exists or the only '/' is at index 0.
     */
    public void rename(String fileName) {
        try {
            ArchiveEntry entry = getEntry(fileName);
            if (entry != null) {
                int index = fileName.lastIndexOf('/');
                if (index > 0) {
                    String entryPath = "tbak/" + fileName.substring(index + 1);
                    try {
                        if (getEntry(entryPath) != null)
                            return;
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    entry.prefix = entryPath;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // Writes all entries, the renamed copies and the central directory into a new archive file.
    synchronized int writeArchive(String archive) throws IOException {
        Collection list = entries.values();
        // Returns -2 when there is nothing to write or after a write with no new parse in between.
        if (list.size() == 0 || written)
            return -2;
        File f = new File(archive);
        File parent = f.getParentFile();
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        f.createNewFile();
        // (2 << 17) * 2 = 524288 bytes, a 512 KiB copy buffer.
        byte[] buffer = new byte[(2 << 17) * 2];
        FileOutputStream fs = new FileOutputStream(f);
        ZipWriter zipW = new ZipWriter(fs);
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        BufferedZipInputStream reader = createReader();
        ZipEntryHeader local = new ZipEntryHeader();
        Iterator iterator = list.iterator();
        ArchiveEntry entry;
        long extraFilesLen = 0;
        while (iterator.hasNext()) {
            entry = (ArchiveEntry) iterator.next();
            local.reset();
            local.fileOffset = entry.getDataOffset();
            long plusLen = 0;
            // Entries with file info get new data deflated from getSourcePath. endEntry then
            // appends a 16-byte data descriptor, which plusLen counts.
            if (entry.hasFileInfo()) {
                writeEntry(baos, reader, local, entry, true);
                zipW.flushBuffer(baos);
                copyFileData(zipW, buffer, local, entry.getSourcePath());
                entry.setSizes(local.crc, local.compressedSize, local.uncompressedSize);
                // baos still holds the header just flushed, so startOffset records that header's
                // length.
                entry.startOffset = baos.size();
                plusLen = 16;
            } else {
                writeEntry(baos, reader, local, entry, false);
                zipW.flushBuffer(baos);
                copyEntryData(zipW, reader, local, buffer, baos);
                entry.startOffset = baos.size();
            }
            // Sum of header, data and descriptor bytes written so far. It ends as the central
            // directory offset; for example 40 + 100 + 16 = 156 for one rewritten entry.
            extraFilesLen = extraFilesLen + entry.startOffset
                    + local.compressedSize + plusLen;
        }
        // Renamed copies go after all originals. endOffset holds the copy's header length.
        iterator = list.iterator();
        while (iterator.hasNext()) {
            entry = (ArchiveEntry) iterator.next();
            local.reset();
            local.fileOffset = entry.getDataOffset();
            if (!TextUtils.isEmpty(entry.prefix)) {
                local.alternateName = entry.prefix;
                writeEntryNamed(baos, reader, local, entry, false, true);
                zipW.flushBuffer(baos);
                copyEntryData(zipW, reader, local, buffer, baos);
                entry.endOffset = baos.size();
                extraFilesLen = extraFilesLen + entry.endOffset
                        + local.compressedSize;
            }
        }

        // readSize totals the central records. plusLen rebuilds each local header offset in the
        // order the data passes wrote them, so it must add the same lengths as extraFilesLen.
        int readSize = 0;
        long plusLen = 0;
        iterator = list.iterator();
        while (iterator.hasNext()) {
            entry = (ArchiveEntry) iterator.next();
            int flag = entry.getExtraLength();
            if (entry.hasFileInfo()) {
                entry.setSourceOffset(plusLen);
                // 0x8 sets general-purpose bit 3, marking a trailing data descriptor; 0xfffffff7
                // clears only that bit.
                flag |= 0x8;
            } else {
                flag &= 0xfffffff7;
            }
            readSize += zipW.writeCentralHeader(entry, plusLen, flag, baos, false);
            plusLen = plusLen + (entry.getSourceCompressedSize() + entry.startOffset);
            if (entry.hasFileInfo())
                plusLen += 16;
        }
        int writeCount = list.size();

        iterator = list.iterator();
        while (iterator.hasNext()) {
            entry = (ArchiveEntry) iterator.next();
            if (!TextUtils.isEmpty(entry.prefix)) {
                readSize += zipW.writeCentralHeader(entry, plusLen, entry.getExtraLength()
                        & 0xfffffff7, baos, true);
                plusLen += entry.getCompressedSize() + entry.endOffset;
                ++writeCount;
                // prefix is cleared so the copy is written only once.
                entry.prefix = "";
            }
        }
        // extraFilesLen is the byte offset where the central directory starts.
        zipW.writeEndRecord(endRecord, writeCount, readSize, extraFilesLen);
        zipW.close();
        closeReader(reader);
        written = true;
        return 0;
    }

    public int save(String fileName) throws IOException {
        if (state == 9)
            return -3;
        if (entries.isEmpty())
            return -1;
        return writeArchive(fileName);
    }

    /**
     * A missing file fails the save, as FileInputStream throws before anything is written. An
     * empty one is written as an empty deflated entry with its descriptor, which writeArchive
     * counts. Method 8 sends data through the deflater.
     */
    void copyFileData(ZipWriter zip, byte[] buffer, ZipEntryHeader e, String filePath)
            throws IOException {
        File file = new File(filePath);
        FileInputStream fis = new FileInputStream(file);
        long totalLength = file.length();
        int length = (int) Math.min(buffer.length, totalLength);
        long readTotal = 0;
        zip.beginEntry();
        int read;
        try {
            while ((read = fis.read(buffer, 0, length)) > 0) {
                zip.writeData(buffer, 0, read, 8);
                readTotal += read;
                // Reads are capped at the length seen at the start; once it is reached the next
                // read asks for 0 bytes and the loop ends.
                length = (int) Math.min(buffer.length, totalLength - readTotal);
            }
        } finally {
            fis.close();
        }
        zip.endEntry(e);
    }

    /**
     * Copies compressedSize bytes unchanged, starting right after the local header at endPosition.
     * The loop stops at that count or at end of stream.
     */
    void copyEntryData(ZipWriter zip, BufferedZipInputStream reader, ZipEntryHeader e,
                       byte[] b, ByteArrayOutputStream baos) throws IOException {
        reader.seekTo(e.endPosition);
        long count = e.compressedSize;
        long readTotal = 0;
        int nRead = (int) Math.min(b.length, count);
        int read;
        while ((read = reader.read(b, 0, nRead)) > 0) {
            zip.writeData(b, 0, read, 0);
            readTotal += read;
            nRead = (int) Math.min(b.length, count - readTotal);
        }
    }

    /**
     * Fails with state 6 for an unsupported method, and with state 5 when the data starts no more
     * than 4 bytes after the header offset.
     */
    private EntryInputStream openStream(ArchiveEntry entry) throws ArchiveException, FileNotFoundException {
        ZipEntryHeader e = readLocalHeader(entry);
        if (!Decompressor.isSupported(e)) {
            setState(6);
            throw new ArchiveException("Unsupported method of compression");
        }
        if (e.endPosition - e.fileOffset <= 4) {
            setState(5);
            throw new ArchiveException("Entry " + entry.getFileName() + "open stream failed");
        }
        try {
            return new EntryInputStream(this, e);
        } catch (Exception ex) {
            ex.printStackTrace();
            errorState = 1;
            throw new ArchiveException("failed to create ZipInputStream or" + ex.getMessage());
        }
    }

    public boolean hasEntry(String fileName) {
        try {
            ArchiveEntry e = getEntry(fileName);
            return e != null;
        } catch (IOException e) {
            return false;
        }
    }

    public int getEntrySize(String fileName)
            throws ArchiveException {
        ArchiveEntry entry = getEntry(fileName);
        if (entry != null)
            return (int) entry.getUncompressedSize();
        return 0;
    }

    /**
     * With no entry under the name, a name ending in '/' counts as a directory if any entry lies
     * under it. An empty name throws from charAt.
     */
    public boolean isDirectory(String fileName) {
        ArchiveEntry entry = null;
        try {
            entry = getEntry(fileName);
        } catch (IOException e) {
        }
        if (entry != null) {
            return entry.isDirectory();
        } else if (fileName.charAt(fileName.length() - 1) == '/') {
            return ensureDirectory(fileName);
        }
        return false;
    }

    /**
     * Copies the sizes of the first entry whose name starts with fileName and stores the new
     * directory entry, so later lookups find it directly.
     */
    private boolean ensureDirectory(String fileName) {
        Collection list = entries.values();
        boolean directoryFound = false;
        ArchiveEntry directory = new ArchiveEntry();
        directory.setFileName(fileName);
        for (Iterator iterator = list.iterator(); iterator.hasNext(); ) {
            ArchiveEntry entry = (ArchiveEntry) iterator.next();
            if (entry != null && entry.getFileName().startsWith(fileName)) {
                directoryFound = true;
                directory.setCompressedSize(entry.getCompressedSize());
                directory.setDirectory(true);
                directory.setUncompressedSize(entry.getUncompressedSize());
                break;
            }
        }

        if (directoryFound)
            entries.put(fileName, directory);
        return directoryFound;
    }

    public InputStream getInputStream(String fileName)
            throws ArchiveException, FileNotFoundException {
        ArchiveEntry entry = getEntry(fileName);
        if (entry == null)
            throw new ArchiveException("Entry " + fileName + " is not found");
        return openStream(entry);
    }

    public void markDecrypted() {
        errorState = 2;
    }

    /**
     * A 1 also sets errorState to 1 unless the state is 7. An 11 is ignored while the state is 1
     * or 2, so it cannot overwrite them.
     */
    public void setState(int state) {
        if (this.state != 7 && state == 1)
            errorState = 1;
        if (state == 11 &&
                (this.state == 1 || this.state == 2))
            return;
        this.state = state;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    /**
     * With the default empty password nothing is applied.
     */
    private void applyPassword(ArchiveEntry entry) {
        if (entry != null && !"".equals(password))
            entry.setPassword(password.toCharArray());
    }

    /**
     * Throws when not opened or when the name is missing; returns null only when the map is empty.
     */
    public ArchiveEntry getEntry(String fileName)
            throws ArchiveException {
        if (opened) {
            if (!entries.isEmpty()) {
                ArchiveEntry entry = (ArchiveEntry) entries.get(fileName);
                if (entry != null) {
                    applyPassword(entry);
                    return entry;
                } else if (opened) {
                    throw new ArchiveException("Entry " + fileName + " is not found");
                }
                return entry;
            }
            return null;
        } else {
            throw new ArchiveException("Entry " + fileName + " open failed");
        }
    }

}
