/*
 * Adapts an ArchiveNode to Streamable, which lets BufferedZipInputStream ask for the archive's
 * stream again on every reopen and learn its total size.
 */
package com.tencent.archiver.node.zip;

import com.tencent.archiver.node.ArchiveNode;
import com.tencent.archiver.node.Streamable;

import java.io.FileNotFoundException;
import java.io.InputStream;

final class ZipStreamSource implements Streamable
{
	final ArchiveNode archive;

	ZipStreamSource(ArchiveNode archive) {
		this.archive = archive;
	}
	
	@Override
	public InputStream getInputStream() throws ArchiveException, FileNotFoundException {
		return archive.getInputStream();
	}

	@Override
	public long getSize() {
		return archive.size();
	}	
}
