package com.quaviza.parser.state;

import com.quaviza.parser2.HtmlParser;
import com.quaviza.parser2.ParserState;

public class DoubleQuotedValueState implements ParserState {
	private final HtmlParser parser;
	
	public DoubleQuotedValueState(HtmlParser parser) {
		this.parser = parser;
	}
	
	@Override
	public void process(char ch) {
		if (ch == '"') {
			// End of attribute value
			// Flush parser buffer
			this.parser.getContext().addAttribute(this.parser.getBufferContent());
			this.parser.flush();
			// Enter tag attributes state
			this.parser.getStateMachine().enterAttributeState();
		} else if (ch == '&') {
			// put parser in character reference state
			this.parser.getStateMachine().enterCharacterReferenceState();
		} else {
			// Apostrophes and '>' stay part of the value; after '&', restorePreviousState comes
			// back here.
			this.parser.appendChar(ch);
		}
	}
}
