package com.quaviza.parser.state;

import com.quaviza.parser2.HtmlParser;
import com.quaviza.parser2.ParserState;

/**
 * Reads the name of a closing tag, with an optional
 * namespace prefix, up to the closing '>'
 *
 */

public class DeclarationState implements ParserState {
	private final HtmlParser parser;
	
	public DeclarationState(HtmlParser parser) {
		this.parser = parser;
	}
	
	@Override
	public void process(char ch) {
		if (ch == '>') {
			// Tag name supposed to be 
			// in parser text buffer
			this.parser.getContext().setTagName(this.parser.getBufferContent());
			this.parser.emitCloseTag();
			this.parser.flush();
			// The prefix is cleared after the close event so it does not carry into the next tag.
			this.parser.getContext().clearPrefix();
			this.parser.getStateMachine().enterPlainDataState();
		} else if (ch == ':') {
			this.parser.getContext().setPrefix(this.parser.getBufferContent());
			this.parser.flush();
		} else if (!Character.isWhitespace(ch)){
			this.parser.appendChar(ch);
		}
	}
}
