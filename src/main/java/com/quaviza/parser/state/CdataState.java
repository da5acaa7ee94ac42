package com.quaviza.parser.state;

import com.quaviza.parser2.HtmlParser;
import com.quaviza.parser2.ParserState;

/**
 * Manages the reading of cdata section content.
 * All raw text is stored in parser text buffer
 * until a complete cdata section is detected.
 * The complete CDATA section is then kept as
 * pending text.
 *
 */

public class CdataState implements ParserState {
	private final HtmlParser parser;
	
	public CdataState(HtmlParser parser) {
		this.parser = parser;
	}
	
	@Override
	public void process(char ch) {
		// Ends only when the marker buffer is exactly ']]'. For example, 'a]]>' gives pending text
		// '<![CDATA[a]]>'.
		if (ch == '>' && "]]".equals(this.parser.getContext().getMarkerBuffer().toString())) {
			this.parser.getContext().getMarkerBuffer().setLength(0);
			this.parser.setPendingText("<![CDATA["+this.parser.getBufferContent()+"]]>");
			this.parser.flush();
			this.parser.getStateMachine().enterPlainDataState();
		} else if (ch == ']') {
			// Up to two ']' characters wait in the marker buffer instead of the text, in case they
			// close the section; any earlier one moves to the text.
			if (this.parser.getContext().getMarkerBuffer().length() == 2) {
				this.parser.appendChar(ch);
			} else {
				this.parser.getContext().getMarkerBuffer().append(ch);
			}
		} else {
			// Held ']' characters that did not close the section rejoin the text.
			this.parser.appendText(this.parser.getContext().getMarkerBuffer().toString());
			this.parser.appendChar(ch);
			this.parser.getContext().getMarkerBuffer().setLength(0);
		} 
	}
}
