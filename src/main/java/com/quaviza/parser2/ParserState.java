package com.quaviza.parser2;

import com.quaviza.xml2.DocumentParseException;

/**
 * Represents the blueprint for a parser state in a html-parser.
 * Parsers in a certain state are aware of what transformation logic
 * to apply on each input character.
 */
public interface ParserState {
    /**
     * Processes one input character
     * @param ch Input character
     * @throws DocumentParseException when the input cannot be parsed
     */
    void process(char ch) throws DocumentParseException;
}
