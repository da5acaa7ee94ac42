package com.quaviza.parser.reader;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.Reader;
import java.util.Arrays;

/**
 * BufferedReader that hands each read buffer to a listener after reading.
 */
public class ObservingReader extends BufferedReader {
	private final CharBufferListener listener;
	
	public ObservingReader(Reader reader, CharBufferListener l) {
		super(reader);
		
		this.listener = l;
	}
	
	@Override
	public int read(char[] cbuf) throws IOException {
		int cs = super.read(cbuf);
		// Only the chars filled by this read are passed (none at end of stream).
		listener.onChars(Arrays.copyOf(cbuf, Math.max(cs, 0)));
		return cs;
	}
}
