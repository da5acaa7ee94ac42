/*
 * Wraps a Streamable's input stream with a byte buffer and keeps an absolute position, so the zip
 * reader can pull little-endian shorts, ints and byte strings and move around the archive. Forward
 * moves go through skip, which uses up buffered bytes first and then skips or reads the underlying
 * stream. Backward moves close the stream, get a new one from the source and skip forward from
 * zero. position, bufferOffset and bufferRemaining are shared by every read path and must move
 * together for seekTo to land on the right byte.
 */
package com.tencent.archiver.node.zip;

import com.tencent.archiver.node.Streamable;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

final class BufferedZipInputStream extends InputStream {
	private final Streamable source;

	/**
	 * Replaced by reopenAt with a fresh stream from source.
	 */
	private InputStream stream;

	private final byte[] buffer;

	/**
	 * Bytes handed to callers or skipped since construction or the last reopenAt; seekTo measures
	 * targets against it.
	 */
	private int position;

	/**
	 * Unread bytes left in buffer, starting at bufferOffset.
	 */
	int bufferRemaining;

	int bufferOffset;

	public BufferedZipInputStream(Streamable source, int bufferSize) throws ArchiveException, FileNotFoundException {
		this.source = source;
		this.stream = source.getInputStream();
		if (this.stream == null) {
			throw new ArchiveException("MyBufferedInputStream:myFileInputStream is null");
		}
		// The buffer size fixes how much each single-byte refill pulls and the largest chunk skip
		// reads at once.
		buffer = new byte[bufferSize];
		bufferRemaining = 0;
		bufferOffset = 0;
	}

	public BufferedZipInputStream(Streamable source) throws ArchiveException, FileNotFoundException {
		this(source, 1024);
	}

	@Override
	public int available() throws IOException {
        return stream.available() + bufferRemaining;
    }

	public long getSize() {
		return source.getSize();
	}

	int getPosition() {
		return position;
	}

	@Override
	public int read(byte[] b, int off, int len) throws IOException {
		// Buffered bytes are served first, then at most one underlying read covers the rest, so
		// fewer than len bytes may come back. Example: 3 buffered bytes and len 10 copy 3 bytes,
		// then ask the stream for up to 7.
		int rem = len < bufferRemaining ? len : bufferRemaining;
		int nread = rem;
		if (rem > 0) {
			System.arraycopy(buffer, bufferOffset, b, off, rem);
			len -= rem;
			bufferRemaining -= rem;
			bufferOffset += rem;
			off = off + rem;
		}

		if (len > 0) {
			int read = stream.read(b, off, len);
			if (read >= 0)
			{			
				nread += read;
			}
		}

		position += nread;
		// Returns -1 only when neither the buffer nor the stream gave a byte; a zero-length
		// request also gives -1.
		return nread <= 0 ? -1 : nread;
	}

	@Override
	public int read() throws IOException {
		++position;
		// An empty buffer is refilled in full from the stream, and bufferOffset restarts at 0.
		if (bufferRemaining <= 0) {
			bufferOffset = 0;
			bufferRemaining = stream.read(buffer);
			if (bufferRemaining <= 0) {
				return -1;
			}
		}
		--bufferRemaining;
		// Masking keeps the result in 0..255, so -1 can only mean end of data.
		return buffer[bufferOffset++] & 0xff;
	}

	int readShort() throws IOException {
		int b1 = read();
		int b2 = read();
		if (b2 < 0) {
			throw new ArchiveException("unexpected end of file at position " + getPosition());
		}
		// Little-endian. Example: bytes 0x34, 0x12 give 0x1234.
		return b1 + (b2 << 8);
	}

	int readInt() throws IOException {
		int b1 = read();
		int b2 = read();
		int b3 = read();
		int b4 = read();
		if (b4 < 0) {
			throw new ArchiveException("unexpected end of file at position " + getPosition());
		}
		// Little-endian. A fourth byte of 0x80 or more makes the int negative.
		return b1 + (b2 << 8) + (b3 << 16) + (b4 << 24);
	}
	
	String readString(int len) throws IOException {
		char[] chars = new char[len];
		for (int i = 0; i < chars.length; ++i) {
			// Each byte becomes one char in 0..255, with no charset decoding.
			chars[i] = (char) read();
		}		
		return new String(chars);
	}

	@Override
	public long skip(long count) throws IOException {
		if (bufferRemaining < count) {
			long todo = count - bufferRemaining;
			bufferRemaining = 0;

			todo -= stream.skip(todo);
	
			while (todo > 0) {
				// The buffer serves as scratch space here, since bufferRemaining is already 0.
				int skipped = stream.read(buffer, 0, Math.min((int) todo, buffer.length));
				if (skipped <= 0)
				{
					break;
				}		
				else
				{
					todo -= skipped;
				}
			}
	
			// count shrinks by whatever could not be consumed, so the return value and position
			// reflect what was really skipped.
			count -= todo;
		} else {
			bufferRemaining -= count;
			bufferOffset += count;
		}
		position += count;
		return count;
	}

	/**
	 * offset is a distance back from the current position. Example: at position 100, reopenAt(60)
	 * skips 40 bytes into a fresh stream and ends at position 40.
	 */
	public void reopenAt(int offset) throws IOException {
		if (offset > 0) {
			stream.close();			
			stream = source.getInputStream();

			bufferRemaining = 0;
			bufferOffset = 0;

			int len = position - offset;
			position = 0;

			skip(len);
		}
	}

	public void seekTo(int offset) throws IOException {
		if (position < offset) {
			skip(offset - position);
		} else {
			// An equal target gives reopenAt(0), which does nothing.
			reopenAt(position - offset);
		}
	}

	@Override
	public void close() throws IOException {
		if (stream != null) {
			stream.close();
		}
		bufferRemaining = 0;
	}
}
