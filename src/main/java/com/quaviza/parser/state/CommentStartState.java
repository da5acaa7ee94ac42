package com.quaviza.parser.state;

import com.quaviza.parser2.HtmlParser;
import com.quaviza.parser2.ParserState;

/**
 * Waits for a '-' that starts a comment;
 * other characters are kept as text.
 *
 */
public class CommentStartState implements ParserState {
	private final HtmlParser parser;
	
	public CommentStartState(HtmlParser parser) {
		this.parser = parser;
	}
	
	@Override
	public void process(char ch) {
		// One '-' hands over to CommentState, which needs a second '-' before '>'.
		if (ch == '-') {
			this.parser.getContext().getMarkerBuffer().append('-');
			this.parser.getStateMachine().enterCommentState();
		} else {
			this.parser.appendChar(ch);
		}
	}
}
