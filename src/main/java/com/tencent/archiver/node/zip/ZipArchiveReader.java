/*
 * Parses a zip archive's directory into a LinkedHashMap of ArchiveEntry keyed by file name, in the
 * order the entries are read. It first looks for the ENDSIG record 22 bytes before the end, then
 * scans backward in 256-byte windows down to 64 KiB below that point. If the record is found, it
 * gives the central directory offset and count, and each CENSIG record there becomes an entry. If
 * not, local headers are walked from the start with ZipEntryHeader. Any IOException turns into a
 * single ArchiveException.
 */
package com.tencent.archiver.node.zip;

import java.io.IOException;
import java.util.LinkedHashMap;

public class ZipArchiveReader {

	static long ENDSIG = 101010256L;

	static long CENSIG = 33639248L;
	static long localSignature = 67324752L;

	private boolean splitArchive = false;

	public EntryMeta endRecord = null;
	
	/**
	 * Builds a little-endian value from each run of four bytes that fits below endPosition and
	 * returns the index just past the first match. Example: a match at index 8 returns 12. The
	 * index is never below 0, so a return of 0 always means no match.
	 */
	private static int findSignature(byte[] buffer, int endPosition, long signature)
	{
		for (int i = 0; i < endPosition - 3; ++i)
		{
			long val = (buffer[i + 3] << 24) + (buffer[i + 2] << 16) + (buffer[i + 1] << 8) + buffer[i];
			if (val == signature)
			{
				return i + 4;
			}
		}
		
		return 0;
	}

	public LinkedHashMap readEntries(BufferedZipInputStream reader) throws ArchiveException
	{
		try
		{		
			long length = reader.getSize();
			// 22 is the size of the end record when the archive has no comment.
			long pos = length - 22;
	
			EntryMeta record = new EntryMeta();
			LinkedHashMap entries = new LinkedHashMap();
	
			if (pos < 0)
			{
				throw new ArchiveException("too short to be Zip");
			}
	
			// The backward scan stops 65536 bytes below the first guess, and never below 0.
			long headerPos = pos - 65536;
			if (headerPos < 0)
			{
				headerPos = 0;
			}
			
			byte[] buffer = new byte[256];
	
			boolean found = false;
			reader.seekTo((int)pos);
			int val = reader.readInt();
			if (val == ENDSIG)
			{
				found = true;
			}
			else
			{
				// Moves back so the next 256-byte window ends just past the 4 bytes already
				// checked at pos.
				pos = pos - 256 + 4;
				reader.seekTo((int)pos);
			}
			
			while (!found)
			{
				int nread = reader.read(buffer, 0, 256);
	
				// Windows are trimmed to a multiple of 4 bytes before searching.
				if ((nread % 4) != 0)
				{
					nread = nread - (nread % 4);
				}
				
				int offset = findSignature(buffer, nread, ENDSIG);
				if (offset > 0)
				{
					// Seeks to just past the signature, so the reads below start at the record
					// body.
					pos = pos + offset;
					reader.seekTo((int)pos);
					break;
				}
	
				// Stepping back by nread - 4 makes the windows overlap, so a signature that
				// straddles two windows is still seen.
				pos = pos - (nread - 4);
				if (pos < headerPos)
				{
					/*
					 * No end of central directory record was found, so the
					 * entries are collected by walking the local file headers
					 * from the start of the archive.
					 */
					reader.seekTo(0);
					// Only the first 16 bytes are searched for localSignature. If it is found
					// there, the walk and off start at it; otherwise they start at 0.
					int read = reader.read(buffer, 0, 16);
					int sigPos = findSignature(buffer, read, localSignature);
					long off = 0;
					if (sigPos > 0) {
						off = sigPos - 4;
						sigPos -= 4;
						reader.seekTo(sigPos);
					}
	
					int start;
					ZipEntryHeader entryHeader = new ZipEntryHeader();
					do {
						entryHeader.signature = 0;
						start = reader.getPosition();
	
						// Stops once the walk is more than 65536 bytes beyond headerPos.
						if (start > headerPos + 65536) {
							break;
						}
	
						entryHeader.readHeader(reader);
	
						// Skipping the entry's data puts the stream on the next header.
						if (entryHeader.compressedSize > 0) {
							reader.skip( entryHeader.compressedSize );
						}
						
						// Only local headers become entries. Other recognized signatures just keep
						// the loop going.
						if (entryHeader.signature == 67324752) {
							ArchiveEntry entry = new ArchiveEntry();
							entry.setDataOffset(off);
							entry.setDiskNumber((int)CENSIG);
							entry.setCompressedSize(entryHeader.compressedSize);
							entry.setUncompressedSize(entryHeader.uncompressedSize);
							entry.setCrc(entryHeader.crc);
							entry.setFileName(entryHeader.fileName);
							entry.setNameLength(entryHeader.fileNameLength);
							entry.setDosDate(entryHeader.modDate);
							entry.setDosTime(entryHeader.modTime);
							entry.setExtraLength(entryHeader.flags);
							entries.put(entryHeader.fileName, entry);
						}
	
						// off tracks where each local header starts: data size plus header length
						// (endPosition - start).
						off = off + (entryHeader.compressedSize + (entryHeader.endPosition - start));
					}
					while (entryHeader.isValid());
	
					if (entries.size() == 0) {
						throw new ArchiveException("EOCD not found; not a Zip archive?");
					}
	
					return entries;
				}
				
				reader.seekTo((int)pos);
			}
	
			record.setUncompressedSize(ENDSIG);
			// The 20 bytes after the signature are read into these setters in order. The first
			// short decides split-archive rejection, the fourth short is used as the entry count,
			// and the second int is used as the central directory offset.
			record.setVersionMadeBy(reader.readShort());
			record.setVersionNeeded(reader.readShort());
			record.setGeneralFlag(reader.readShort());
			record.setCompressionMethod(reader.readShort());
			record.setLastModTime(reader.readInt());
			record.setLastModDate(reader.readInt());
	
			int commentLen = reader.readShort();
			record.setCrc(commentLen);
			if (commentLen > 0) {
				reader.skip( commentLen );
			}
			else
			{
				record.setComment(null);
			}
			
			if (record.getVersionMadeBy() > 0) {
				splitArchive = true;
				throw new ArchiveException("Split archives not supported");
			}
	
			splitArchive = false;
	
			long cenpos = record.getLastModDate();
			int centotal = record.getCompressionMethod();
			endRecord = record;
	
			reader.seekTo((int)cenpos);
			for (int i = 0; i < centotal; ++i) {
				int read = reader.readInt();
	
				// When the expected signature is missing, the stream is scanned forward in
				// 256-byte windows until CENSIG turns up or the scan passes pos bytes. The entry
				// then reads from just past the match.
				if (read != CENSIG) {
					long o = 0;
					int searchStart = reader.getPosition();
					int tmpnread = 0;
					boolean localFound = false;
					do {
						tmpnread = reader.read(buffer, 0, 256);
	
						if ((tmpnread % 4) != 0) {
							tmpnread = tmpnread - (tmpnread % 4);
						}

						if (tmpnread <= 0) {
							break;
						}
	
						int offset = findSignature(buffer, tmpnread, CENSIG);
	
						if (offset > 0) {
							// No seek happens when the match ends the window.
							if (offset != tmpnread) {
								reader.seekTo((int)(searchStart + o + offset));
							}
	
							localFound = true;
							break;
						}
	
						o = o + tmpnread;
					} while (o < pos);
	
					if (localFound == true) {
						read = (int) CENSIG;
					} else {
						throw new ArchiveException(
								"Expected central directory entry not found (#"
										+ (i + 1) + ")");
					}
				}
	
				ArchiveEntry entry = new ArchiveEntry();
				// 42 bytes of fixed fields follow, read into the setters in order. nameLen,
				// extraLength and commentLength size the three variable parts that come after
				// them, in that order.
				entry.setDiskNumber(read);
				entry.setInternalAttributes(reader.readShort());
				entry.setExternalAttributes(reader.readShort());
				int flags = reader.readShort();
				entry.setExtraLength(flags);
				// Flag 0x800 selects UTF-8 for the name; otherwise it is decoded as gbk.
				entry.setUtf8Name((flags & 0x800) != 0);
				if ((flags & 1) != 0) {
					entry.setSymlink(true);
				}
				// True only when flags is 8 to 15. Example: 0x0808 shifts to 257 and gives false.
				entry.setMultiVolume((flags >> 3) == 1);
				entry.setMode(reader.readShort());
				entry.setDosTime(reader.readShort());
				entry.setDosDate(reader.readShort());
				entry.setCrc(reader.readInt());
				entry.setCompressedSize(reader.readInt());
				entry.setUncompressedSize(reader.readInt());
				int nameLen = reader.readShort();
				entry.setNameLength(nameLen);
				int extraLength = reader.readShort();
				entry.setCommentLength(extraLength);
				int commentLength = reader.readShort();
				entry.setHeaderLength(commentLength);
				entry.setVersion(reader.readShort());
				reader.readShort();
				reader.readInt();
				// The mask keeps a stored offset of 2 GiB or more positive.
				entry.setDataOffset(reader.readInt() & 0xffffffffL);
				
				if (nameLen > 0) {
					byte[] fname = new byte[nameLen];
					reader.read(fname);
	
					String name = null;
					if (entry.isUtf8Name()) {
						name = new String(fname, "UTF-8");
					} else {
						name = new String(fname, "gbk");
					}
					
					
					if (name == null) {
						throw new ArchiveException(
								"fileName is null when reading central directory");
					}
	
					if (name != null
							&& name.indexOf(":" + System.getProperty("file.separator")) >= 0) {
						// Drops everything up to and including the first ":" plus separator.
						// Example: with "/" as separator, "C:/dir/a.txt" becomes "dir/a.txt".
						name = name.substring(name.indexOf(":" + System.getProperty("file.separator")) + 2);
					}
	
					entry.setFileName(name);
					entry.setDirectory(name.endsWith("/") || name.endsWith("\\"));
				} else {
					entry.setFileName(null);
				}
	
				reader.skip( extraLength );
	
				if (commentLength > 0) {
					byte header[] = new byte[commentLength];
					reader.read(header);
					entry.setSignature(new String(header));
				}
	
				// A repeated name replaces the earlier value but keeps its original place in the
				// map. Entries with no name are stored under the null key.
				entries.put(entry.getFileName(), entry);
			}
	
			return entries;
		}
		catch (IOException ex)
		{
			// The cause and its message are not kept.
			throw new ArchiveException("Probably not a zip file or a corrupted zip file");
		}
	};
}
