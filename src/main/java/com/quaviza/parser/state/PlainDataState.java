package com.quaviza.parser.state;

import com.quaviza.parser2.HtmlParser;
import com.quaviza.parser2.ParserState;

/**
 * If we have parsed a tag name and so forth where the reader is already
 * positioned after the closing <code>></code> bracket, then PlainDataState
 * is set to collect character data as it is. 
 *
 */

public class PlainDataState implements ParserState {
	private final HtmlParser parser;

	public PlainDataState(HtmlParser parser) {
		this.parser = parser;
	}
	
	@Override
	public void process(char ch) {
		// Same as DataState, but text is kept as is, with no whitespace collapsing.
		if (ch == '<') {
			if (this.parser.getBufferLength() > 0) {
				this.parser.setPendingText(this.parser.getBufferedText());
			}
			this.parser.flush();
			this.parser.getStateMachine().enterTextState();
		} else if (ch == '&') {
			// After the reference, restorePreviousState returns to this state.
			this.parser.getStateMachine().enterCharacterReferenceState();
		} else {
				this.parser.appendChar(ch);
		}
	}
}
