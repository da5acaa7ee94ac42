/*
 * Presents each named entry of a zip archive as an EmbeddedNode and routes every query through one
 * ZipArchive per ArchiveNode, held in a static cache. Static helpers list, count and look up
 * entries. Instance methods answer exists, size and isDirectory, open the entry stream and extract
 * it to a file. Extraction copies in 512 KiB chunks, stops when cancelled is set by finish or
 * setRegistered(false), and returns numeric result codes that also go to the ZipArchive state.
 * closeReader drops a cached reader and releases ArchiverResources once the cache is empty.
 */
package com.tencent.archiver.node.zip;

import android.text.TextUtils;

import com.tencent.archiver.common.ArchiverResources;
import com.tencent.archiver.node.ArchiveNode;
import com.tencent.archiver.node.EmbeddedNode;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public final class ZipFileEntry extends EmbeddedNode {
	/**
	 * Maps ArchiveNode to ZipArchive. Every access in this class happens inside
	 * synchronized(archiveCache).
	 */
	private static HashMap archiveCache = new HashMap();
	/**
	 * Checked only between copied chunks during extraction.
	 */
	private boolean cancelled = false;
	
	public static List listEntries(ArchiveNode archive)
	{
		try
		{
			Collection entries = openReader(archive).getEntries();
			// Entries with an empty or null name are left out. Failure or an empty archive gives
			// an empty list.
			if (!entries.isEmpty())
			{
				ArrayList result = new ArrayList(entries.size());
				Iterator iterator = entries.iterator();
				while (iterator.hasNext()) {
					ArchiveEntry entry = (ArchiveEntry)iterator.next();
					if (TextUtils.isEmpty(entry.getFileName()) == false)
					{
						result.add(new ZipFileEntry(archive, entry.getFileName()));
					}
				}
				return result;
			}
		}
		catch (IOException e) {}
		return Collections.emptyList();
	}
	
	public static int countEntries(ArchiveNode archive)
	{
		int result = -1;
		
		try
		{
			// The result of ZipArchive.open(), or -1 when the reader cannot be made.
			result = openReader(archive).open();
		}
		catch (IOException e)
		{
			e.printStackTrace();
		}
		return result;
	}
	
	public static int findEntryIndex(ArchiveNode archive, String name)
	{
		int result = -1;
		
		try
		{
			result = openReader(archive).save(name);
		}
		catch (IOException e)
		{
			e.printStackTrace();
		}
		return result;
	}
	
	/**
	 * An archive not marked registered never reuses a cached reader. It is marked registered and
	 * gets a fresh reader, which replaces any cached one. open() runs inside the lock, and if it
	 * throws nothing is cached.
	 */
	private static ZipArchive openReader(ArchiveNode archive) throws ArchiveException
	{
		ZipArchive archiveReader;
		synchronized (archiveCache) {
			if (archive.isRegistered())
			{
				archiveReader = ((ZipArchive) archiveCache.get(archive));
			}
			else
			{
				archiveReader = null;
			}

			if (archiveReader == null) {
				// there is no reader stored for this archive so we create new one
				archive.setRegistered(true);
				archiveReader = new ZipArchive(new ZipStreamSource(archive));
				// Parsed at once, so entries can be looked up without a getKind() first.
				archiveReader.open();
				if (archive.isRegistered()) {
					archiveCache.put(archive, archiveReader);
				}
			}

		}
		return archiveReader;
	}
	
	/**
	 * Sets the password used for the archive's encrypted entries.
	 */
	public static void setArchivePassword(ArchiveNode archive, String password)
	{
		try
		{
			openReader(archive).setPassword(password);
		}
		catch (IOException e)
		{
			e.printStackTrace();
		}
	}

	public static void closeReader(ArchiveNode archive)
	{
		synchronized (archiveCache)
		{
			ZipArchive archiveReader = ((ZipArchive)(archiveCache.get(archive)));
			if (archiveReader != null)
			{
				archiveReader.close();
			}			
			archiveCache.remove(archive);
			// An empty cache means no archive still needs the shared resources.
			if (archiveCache.size() == 0)
			{
				ArchiverResources.releaseAll();
			}
		}
	}
	
	/**
     * Constructs new instance for existing Zip file and entry name.
     */
    public ZipFileEntry(ArchiveNode parent, String entryName) {
        super(parent, entryName);
    }

    @Override
    protected List listChildren() {
        ArchiveNode parent = getParent();
        if (parent == null) {
            // Without a parent there is nothing to list. Otherwise every named entry of the parent
            // archive is returned, whatever this entry's own name.
            return null;
        }
        ArrayList result = new ArrayList();
        
        try
        {
            Collection entries = openReader(parent).getEntries();
           
            if (!entries.isEmpty())
            {
                for (Iterator iterator = entries.iterator(); iterator.hasNext();)
                {
                	ArchiveEntry entry = (ArchiveEntry)iterator.next();
                	if (TextUtils.isEmpty(entry.getFileName()) == false)
                	{
                		result.add(new ZipFileEntry(parent, entry.getFileName()));
                	}
                }
            }
        }
        catch (IOException e)
        {
        	e.printStackTrace();
        }
        
        return result;
    }

    @Override
    public boolean exists() {
        try {
            // False when the parent is missing or its reader cannot be opened.
            return parent.exists() && openReader(parent).hasEntry(entryName);
        } catch (IOException e) {
            return false;
        }
    }

    @Override
    public long size() {
        try {
            // 0 when the reader cannot be opened.
            return openReader(parent).getEntrySize(entryName);
        } catch (IOException e) {
            return 0L;
        }
    }

    @Override
    public boolean isDirectory() {
        try {
            return openReader(parent).isDirectory(entryName);
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * Obtains input stream for current Zip file entry.
     *
     * @return input stream to read data from
     * @throws IOException if something going wrong during creation stream
     */
    @Override
    public InputStream getInputStream() throws ArchiveException, FileNotFoundException {
        return openReader(parent).getInputStream(entryName);
    }

    @Override
    public void closeSource() {
        try {
            // Delegates to ZipArchive.reopen(); failures are ignored.
            openReader(parent).reopen();
        } catch (IOException e) {
            // do nothing
        }
    }
    
    @Override
    public void setPassword(String password)
    {
    	try {
            // Passes entryName and the password to ZipArchive.setComment.
            openReader(parent).setComment(entryName, password);
        } catch (IOException e) {
            // do nothing
        }
    }
    
    @Override
    public void flush()
    {
    	try {
            openReader(parent).rename(entryName);
        } catch (IOException e) {
            // do nothing
        }
    }
    
    @Override
    public int findEntry(String name)
    {
    	return -1;
    }
    
    @Override
    public int getEntryIndex(String name) throws IOException
    {
    	// name is used as the full output path.
    	return extractEntry(name, true);
    }
    
    // Result codes: 0 success, 10 not enough space, 11 entry missing or unreadable, 12 cancelled.
    private int extractEntry(String fileName, boolean isFullPath) throws IOException
    {
    	// The lookup uses this node's entryName; fileName only picks where the output goes.
    	label = "";
		cancelled = false;
		ZipArchive ourLoc = openReader(parent);
		ArchiveEntry entry = null;
    	if (ourLoc != null)
		{		
			entry = ourLoc.getEntry(entryName);
		}
    	
    	if (entry == null)
    	{
    		return 11;
    	}	
    	
    	int bufferSize = defaultBufferSize;
    	String fullFileName = fileName;
		if (isFullPath == false)
		{
			// Joins the folder and the entry's name, and rejects any result that resolves outside
			// the folder.
			fullFileName = fileName + File.separator + entry.getFileName();
			if (!isInsideFolder(new File(fileName), new File(fullFileName)))
			{
				return 11;
			}
		}
		File saveFile = new File(fullFileName);
	
		// Reports success without copying when an earlier extraction marked the entry and the file
		// length still matches.
		if (saveFile.exists() && entry.skipped && (saveFile.length() == entry.getUncompressedSize()))
		{
			label = saveFile.getAbsolutePath();
			return 0;
		}
		
		// Keeps a bufferSize margin. Example: size 5000, available 5100 and bufferSize 200 give
		// 5000 > 4900, so the result is 10.
		if (entry.getUncompressedSize() > (getAvailableSpace() - bufferSize))
		{
			ourLoc.setState(10);
			return 10;
		}
		
		File outParent = saveFile.getParentFile();
		if (!outParent.exists())
		{
			outParent.mkdirs();
		}
		
		if (entry.isDirectory())
		{
			saveFile.mkdir();
		}
		else
		{							
			InputStream inputStream = getInputStream();
			OutputStream outputStream = null;
			
			// A nonempty entry whose stream reports no available bytes is treated as unreadable.
			if (entry.getUncompressedSize() > 0 && inputStream.available() <= 0)
			{
				inputStream.close();
				ourLoc.setState(11);
				return 11;
			}
			
			saveFile.createNewFile();
			outputStream = new FileOutputStream(saveFile);
			byte[] buffer = new byte[524288];
			
			
			try
			{
			
						// The cancel check follows each write, so at most one more chunk lands
						// after cancelling.
						while (true)
						{
							int readAmount = inputStream.read(buffer);
							if (readAmount > 0)
							{
								outputStream.write(buffer, 0, readAmount);
								if (cancelled)
								{
									break;
								}
							}
							else
							{
								break;
							}
						}
			} 
			catch (Exception e)
			{
				// Any failure while copying closes both streams, deletes the partial file and
				// reports 11.
				e.printStackTrace();
				inputStream.close();
				outputStream.close();
				saveFile.delete();
				ourLoc.setState(11);
				return 11;
			}
			
			inputStream.close();
			outputStream.close();
			if (cancelled)
			{
				ourLoc.setState(12);
				// The partial file is deleted, so a cancelled run leaves no output behind.
				saveFile.delete();
				return 12;
			}
			else
			{
				label = saveFile.getAbsolutePath();
				// Lets a later call skip the copy through the length check above.
				entry.skipped = true;
			}
		}
		return 0;
    }    
    
    private static boolean isInsideFolder(File base, File target) throws IOException
    {
    	String basePath = base.getCanonicalPath();
    	String targetPath = target.getCanonicalPath();
    	// The trailing separator keeps "/a/bc" from counting as inside "/a/b". Canonical paths
    	// resolve ".." before the comparison.
    	String prefix = basePath.endsWith(File.separator) ? basePath : basePath + File.separator;
    	return targetPath.equals(basePath) || targetPath.startsWith(prefix);
    }
    
    @Override
    public void setRegistered(boolean registered)
    {
    	if (registered == false)
    	{
    		// Stops any running extraction before the archive's readers are closed.
    		cancelled = true;
    		try {
    			openReader(parent).closeAllReaders();
    		} catch (IOException e) {
    			e.printStackTrace();
    		}
    	}
    	
    	super.setRegistered(registered);
    }
    
    @Override
    public void finish()
    {
    	try {
    		cancelled = true;
    		// Readers are closed only on the first finish; super.finish() runs every time.
    		if (!finished)
    			openReader(parent).closeAllReaders();
			
		} catch (IOException e) {
			e.printStackTrace();
		}
    	super.finish();
    }
}
