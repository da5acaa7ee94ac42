package com.quaviza.parser.state;

import com.quaviza.parser2.HtmlParser;
import com.quaviza.parser2.ParserState;
import com.quaviza.xml2.DocumentParseException;

/**
 * Reads attribute names inside a tag; '=' starts the value,
 * '>' ends the tag and emits it
 *
 */

public class TagAttributeState implements ParserState {
	protected final HtmlParser parser;
	
	public TagAttributeState(HtmlParser parser) {
		this.parser = parser;
	}
	
	@Override
	public void process(char ch) throws DocumentParseException {
		// '/' anywhere after the name hands over to SelfClosingTagState, which waits for '>'.
		if (ch == '/') {
			// Store a buffered or pending attribute name with an empty value
			flushAttributeName();
			if (this.parser.getContext().hasAttributeName()) {
				this.parser.getContext().addAttribute("");
			}
			// Enter self-closing tag state
			this.parser.getStateMachine().enterSelfClosingTagState();
		} else if (ch == '=') {
			// Text before '=' is the attribute name; TagStartState then picks how the value is
			// quoted.
			this.parser.getContext().setAttributeName(this.parser.getBufferContent());
			this.parser.flush();
			// Attribute value follows
			this.parser.getStateMachine().enterQuoteState();
		} else if (Character.isWhitespace(ch)) {
			// Whitespace only marks the name as pending. If no '=' follows, the next character
			// stores it with an empty value, so 'checked id' keeps checked="".
			flushAttributeName();
		} else if (ch == '<') {
			// A '<' inside a tag is a parse error.
			throw new DocumentParseException("TagAttributeState parser error");
		} else if (ch == '>') {
			// End of tag
			flushAttribute();
			this.parser.emitOpenTag();
			this.parser.flush();
			this.parser.getStateMachine().enterPlainDataState();
		} else if (this.parser.getContext().hasAttributeName() && ! Character.isWhitespace(ch)) {
			this.parser.getContext().addAttribute("");
			this.parser.appendChar(ch);
		} else {
			this.parser.appendChar(ch);
		}
	}
	
	/**
	 * Adds a buffered attribute name as an attribute with an empty value
	 */
	protected void flushAttribute() {
		// Only a name still in the buffer counts; a name already pending from whitespace is left
		// unchanged.
		if (flushAttributeName()) {
			this.parser.getContext().addAttribute("");
		}
	}
	
	/**
	 * Flush attribute name
	 * @return true when an attribute name was taken from the buffer
	 */
	protected boolean flushAttributeName() {
		String bufferContent = this.parser.getBufferContent();
		// An empty buffer, such as after repeated whitespace, leaves any pending name unchanged.
		if (bufferContent.length() > 0) {
			// Last buffered sequence of chars corresponds to an attribute name
			this.parser.getContext().setAttributeName(bufferContent);
			this.parser.flush();
			return true;
		}
		return false;
	}
}
