package com.quaviza.parser.reader;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.Reader;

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
		// The whole array is passed, whatever count read returns.
		listener.onChars(cbuf);
		return cs;
	}
}
