package com.quaviza.parser.state;

import com.quaviza.parser2.HtmlParser;
import com.quaviza.parser2.ParserState;
import com.quaviza.xml2.text.entity.EntityDecoder;

/**
 * Once a ampersand has been detected in an character reference context,
 * then parser is set to manage accumulation of entity characters. Processing
 * will keep going until ';' is seen, until a character other than '#', a digit
 * or a letter occurs, or until the entity gets too long. Once character processing
 * is done, we return back to previous state to keep processing input characters.
 *
 */

public class CharacterReferenceState implements ParserState {
	private final HtmlParser parser;
	
	public CharacterReferenceState(HtmlParser parser) {
		this.parser = parser;
	}
	
	@Override
	public void process(char ch) {
		// Holds the name without '&', so '&amp;' collects 'amp'. A character ending it other than
		// ';' is written as text and never reaches the previous state, so '&a<' does not start a
		// tag.
		StringBuilder b = this.parser.getContext().getEntityBuffer();
		if (ch == ';') {
			//Entity char decoding
			char d = 0;
			// With decoding off, d stays 0 and the reference is written back unchanged.
			if (this.parser.isDecodeEntities()) {
				d = EntityDecoder.decode(b.toString());
			}
			// A result of 0 is treated as not decoded, and '&name;' is kept as text.
			if (d == 0) {
				this.parser.appendChar('&').appendText(b.toString()).appendChar(';');
				// Sets lastChar so DataState's whitespace collapsing sees the reference as a
				// non-whitespace character.
				this.parser.getContext().setLastChar(';');
			} else {
				this.parser.appendText(Character.toString(d));
                this.parser.getContext().setLastChar(d);
			}
			// Returns to the state that saw '&'; the entity buffer is emptied right after for the
			// next reference.
			this.parser.getStateMachine().restorePreviousState();
			this.parser.getContext().getEntityBuffer().setLength(0);
		} else if (ch == '#' || (ch >= '0' && ch <= '9') || (ch >= 'a' && ch <= 'z') || (ch >= 'A' && ch <= 'Z')) {
			// At most 7 characters are held; an 8th aborts, so '&abcdefgh' is written out as text.
			if (b.length() >= 7) {
				// Either not a valid char ref entity or exceeds entity pattern
				// Return the whole ampersand sequence
				this.parser.appendChar('&').appendText(b.toString()).appendChar(ch);
				// return to previous state
				this.parser.getStateMachine().restorePreviousState();
				// Reset entity char buffer
				this.parser.getContext().getEntityBuffer().setLength(0);
			} else {
				b.append(ch);
			}
		} else {
			// Either not a valid char ref entity or exceeds entity pattern
			// Return the whole ampersand sequence 
			this.parser.appendChar('&').appendText(b.toString()).appendChar(ch);
			// return to previous state
			this.parser.getStateMachine().restorePreviousState();
			// Reset entity char buffer
			this.parser.getContext().getEntityBuffer().setLength(0);
		}
	}
}
