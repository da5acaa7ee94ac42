package com.quaviza.parser.state;

import com.quaviza.parser2.HtmlParser;
import com.quaviza.parser2.ParserState;

/**
 * Entered after '=' inside a tag.
 * Picks how the following attribute value is read,
 * particularly quoted attribute values
 *
 */

public class TagStartState implements ParserState {
	private final HtmlParser parser;
	
	public TagStartState(HtmlParser parser) {
		this.parser = parser;
	}
	
	@Override
	public void process(char ch) {
		// Whitespace between '=' and the value is skipped.
		if (ch == '\'') {
			// Assign a single quoted value to last specified attribute
			this.parser.getStateMachine().enterSingleQuotedValueState();
		} else if (ch == '"') {
			// Assign a double quoted value to last specified attribute
			this.parser.getStateMachine().enterDoubleQuotedValueState();
		} else if (!Character.isWhitespace(ch)) {
			// An unquoted value keeps its first character here before switching state.
			this.parser.appendChar(ch).getStateMachine().enterDeclarationState();
		}
	}
}
