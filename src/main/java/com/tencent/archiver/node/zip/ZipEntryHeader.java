/*
 * Holds the fields of one zip header and fills them from a BufferedZipInputStream, picking the
 * layout from the leading signature. readHeader records endPosition so callers can work out the
 * header length. writeHeader writes a local header back out, optionally under alternateName. An
 * AES extra field is kept in aesExtra and sets encryption to 2, while flag bit 1 sets it to 1. The
 * archive reader reuses one instance and clears only signature before each read.
 */
package com.tencent.archiver.node.zip;

import com.tencent.archiver.core.node.zip.crypto.Decryptor;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public class ZipEntryHeader {
	int signature;
	int versionNeeded;
	int flags;
	int compressionMethod;
	int modTime;
	int modDate;
	
	public long crc;
	int compressedSize;
	int uncompressedSize;
	int fileNameLength;
	int extraLength;
	
	/**
	 * Reader position right after the last readHeader, whatever the signature was.
	 */
	int endPosition;
	
	long fileOffset;
	public String fileName;
	public boolean isDirectory = false;
	public boolean encrypted = false;
	char[] password = null;
	public ArchiveHeader aesExtra = null;
	public Decryptor decryptor = null;
	public boolean extracted = false;
	public String alternateName = "";
	/**
	 * 0 unless readHeader set 1 or 2. reset leaves it, password, aesExtra, decryptor,
	 * alternateName and fileNameBytes unchanged.
	 */
	int encryption;
	static int aesExtraId = 0x9901;
	/**
	 * Filled by writeHeader with the name bytes it wrote.
	 */
	byte[] fileNameBytes = null;
	
	ZipEntryHeader()
	{
		
	}
	
	void reset()
	{
		signature = 0;
		versionNeeded = 0;
		flags = 0;
		compressionMethod = 0;
		modTime = 0;
		modDate = 0;
		crc = 0;
		compressedSize = 0;
		uncompressedSize = 0;
		fileNameLength = 0;
		extraLength = 0;
		endPosition = 0;
		fileOffset = 0;
		fileName = "";
		isDirectory = false;
		encrypted = false;
	}
	
	public boolean isValid()
	{
		// Covers three of the four signatures that readHeader handles.
		return (signature == 101010256 || signature == 33639248 || signature == 67324752);
	}
	
	//通过buffer读取每一个entry
    void readHeader(BufferedZipInputStream reader) throws IOException 
    {        
        // An unrecognized signature reads nothing more, but endPosition is still updated.
        signature = reader.readInt();        
        switch (signature) 
        {
	        case 101010256:
	            // Consumes 16 fixed bytes, then a trailing block whose length is the short read
	            // next.
	            reader.skip(16);
	            reader.skip(reader.readShort());
	            break;
	        case 33639248:
	            // One 4-byte read covers what comes before the flags.
	            versionNeeded = reader.readInt();
	            flags = reader.readShort();
	            encrypted = (flags & 1) != 0;
	            if (encrypted)
	            {
	            	// traditional ZipCrypto
	            	encryption = 1;
	            }
	            compressionMethod = reader.readShort();
	            modTime = reader.readShort();
	            modDate = reader.readShort();
	            crc = (long)reader.readInt();
	            compressedSize = reader.readInt();
	            uncompressedSize = reader.readInt();
	            // Unencrypted stored entries hold the content as is, so the compressed size is forced
	            // to equal the uncompressed size.
	            if (compressionMethod == 0 && !encrypted && compressedSize != uncompressedSize)
	            {
	            	compressedSize = uncompressedSize;
	            }
	            fileNameLength = reader.readShort();
	            extraLength = reader.readShort();
	            final int commentLength = reader.readShort();
	            // Skips 12 fixed bytes that lie between the comment length and the name.
	            reader.skip(12);
	            
	            byte fname[] = new byte[fileNameLength];
	            reader.read(fname);
	            final boolean isUTF8 = (flags & 0x800) != 0;
				if (isUTF8)
				{
					fileName = new String(fname, "UTF-8");
				}
				else
				{
					fileName = new String(fname, "gbk");
				}
				if (fileName == null)
				{
					fileName = "";
				}
	            
	            // Skipping the extra and comment parts leaves the stream on the next header.
	            reader.skip(extraLength);
	            reader.skip(commentLength);
	            
	            if (fileName.length() > 0 && fileName.charAt(fileName.length() - 1) == '/')
	            {
	            	isDirectory = true;
	            }
	            break;
	        // This layout holds only crc and the two sizes, 12 bytes in all.
	        case 134695760:
	            crc = (long)reader.readInt();
	            compressedSize = reader.readInt();
	            uncompressedSize = reader.readInt();
	            break;
	        case 67324752:
	        	//local file header
	            versionNeeded = reader.readShort();
	            flags = reader.readShort();
	            encrypted = (flags & 1) != 0;
	            if (encrypted)
	            {
	            	// traditional ZipCrypto
	            	encryption = 1;
	            }
	            compressionMethod = reader.readShort();
	            modTime = reader.readShort();
	            modDate = reader.readShort();
	            crc = reader.readInt();
	            compressedSize = reader.readInt();	            
	            uncompressedSize = reader.readInt();	          
	            fileNameLength = reader.readShort();
	            extraLength = reader.readShort();
	            
	            byte fname1[] = new byte[fileNameLength];	          
	            reader.read(fname1);
	            
	            final boolean isUTF8LocalHead = (flags & 0x800) != 0;
				if (isUTF8LocalHead)
				{
					fileName = new String(fname1, "UTF-8");

				}
				else
				{
					fileName = new String(fname1, "gbk");
				}
	        	if (fileName == null)
				{
					fileName = "";
				}
	        	
	        	// readAesExtra consumes the whole extra field, whether or not it has an AES
	        	// record.
	        	if (readAesExtra(reader, extraLength))
	            {
	        		// WinZip AES
	        		encryption = 2;
	                // The real method is taken from the AES record, in place of the one in the
	                // fixed fields.
	                compressionMethod = aesExtra.getMode();
	            }
	        	
	        	if (fileName.length() > 0 && fileName.charAt(fileName.length() - 1) == '/')
	            {
	            	isDirectory = true;
	            }
	            break;
        }
        
        endPosition = reader.getPosition();
    }
    
    /**
     * Writes a 30-byte fixed local header followed by the name: signature, version 20, flags,
     * method, time, date, three 4-byte values, name length and a zero extra length. Any AES extra
     * field is therefore not written. A null stream writes nothing but still fills fileNameBytes.
     */
    void writeHeader(ByteArrayOutputStream stream, boolean zipCrypto, boolean alt) throws IOException
    {
    	writeLong(stream, 67324752);    	
    	writeShort(stream, 20);
				
		if (zipCrypto)
		{
			// The change to flags stays on this object and affects later writes.
			flags |= 0x0008;
		}
		else
		{
			flags &= ~0x0008;
		}
		
		writeShort(stream, flags);
		
		writeShort(stream, compressionMethod);
		writeShort(stream, modTime);
		writeShort(stream, modDate);
		
		
		if (zipCrypto)
		{
			// With zipCrypto set, crc and both sizes are written as zero.
			writeLong(stream, 0);
			writeLong(stream, 0);
			writeLong(stream, 0);
		}
		else
		{				
			writeLong(stream, crc);		
			writeLong(stream, compressedSize);		
			writeLong(stream, uncompressedSize);
			}
			
		String fileName = this.fileName;
		
		if (alt)
		{
			fileName = alternateName;
			writeShort(stream, fileName.getBytes((flags & 0x800) != 0 ? "UTF-8" : "gbk").length);
		}
		else
		{
			// Without alt, the stored fileNameLength must equal the encoded length of fileName for
			// the header to agree with the bytes written below.
			writeShort(stream, fileNameLength);
		}		
		
		writeShort(stream, 0);
		
		final boolean isUTF8 = (flags & 0x800) != 0;
		if (isUTF8)
		{
			fileNameBytes = fileName.getBytes("UTF-8");
		}
		else
		{
			fileNameBytes = fileName.getBytes("gbk");
		}
		if (stream != null)
		{
			stream.write(fileNameBytes);
		}
    }
    
    /**
     * Writes the low 4 bytes, least significant first. Example: 0x12345678 becomes 78 56 34 12.
     */
    private long writeLong(OutputStream stream, long l) throws IOException {
        if (stream != null)
        {
        	stream.write((int) (l & 0xffL));
	        stream.write((int) (l >> 8) & 0xff);
	        stream.write((int) (l >> 16) & 0xff);
	        stream.write((int) (l >> 24) & 0xff);
        }

        return l;
    }
    
    /**
     * Writes the low 2 bytes, least significant first. Example: 0x1234 becomes 34 12.
     */
    private int writeShort(OutputStream stream, int s) throws IOException {
        if (stream != null)
        {
        	stream.write(s & 0xff);
            stream.write((s >> 8) & 0xff);
        }

        return s;
    }
    
    public int getFlags() {
        return flags;
    }

    public int getModTime() {
        return modTime;
    }

    public char[] getPassword() {
        return password;
    }

    public void setPassword(char[] password) {
        this.password = password;
    }
    
    /**
     * Walks the extra field's records (2 id + 2 size + data) to the AES one; when none has the AES
     * id, the rest of the len bytes is skipped. Returns true only after an AES field has been read.
     */
    private boolean readAesExtra(BufferedZipInputStream reader, int len) throws IOException
    {
    	try
    	{
    	if (len <= 0)
    	{
	    	reader.skip(len);
	    	return false;
    	}
    	
    	int id = reader.readShort();
    	int used = 2;
    	// used counts the bytes of the field consumed so far. Example: len 23 with a record of id
    	// 0x0001 and size 8 brings used to 14 when the AES id is read. The 9 AES bytes after it
    	// then leave remaining 0.
    	while (id != aesExtraId && used + 2 <= len)
    	{
    		int size = reader.readShort();
    		reader.skip(size);
    		used += 2 + size;
    		if (used + 2 > len)
    			break;
    		id = reader.readShort();
    		used += 2;
    	}
    	if (id != aesExtraId)
    	{
    		reader.skip(len - used);
    		return false;
    	}
    	
    	ArchiveHeader header = new ArchiveHeader();
    	// The record id is stored through setCrc, and the 2-byte text read next goes to
    	// setComment.
    	header.setCrc(id);
    	header.setDataSize(reader.readShort());
    	header.setFlags(reader.readShort());
    	header.setComment(reader.readString(2));
    	header.setAttributes(reader.read());
    	header.setMode(reader.readShort());
    	// The AES record is 11 bytes: id, size, version, "AE", strength and method.
    	int remaining = len - used - 9;
	    if (remaining > 0)
	    {
    		reader.skip( remaining );
    	}
	    aesExtra = header;
    	return true;
    	} catch (IOException ignore) {
    	}
    	if (aesExtra == null)
    	{
    		throw new IOException("invalid aes");
    	}
    	return false;
    }
}
