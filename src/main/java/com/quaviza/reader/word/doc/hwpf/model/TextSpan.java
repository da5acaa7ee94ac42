package com.quaviza.reader.word.doc.hwpf.model;

import org.apache.poi.hwpf.usermodel.CharacterRun;

/**
 * A piece of a .doc paragraph's text in one character formatting, as RunAppender adds it.
 */
public class TextSpan {
    public final String text;
    /** The run whose formatting the text has. */
    public final CharacterRun runProps;
    /** The text is a PAGE field's result: its digits show the number of the page it is on. */
    public final boolean lineHint;

    public TextSpan(String text, CharacterRun runProps, boolean lineHint) {
        this.text = text;
        this.runProps = runProps;
        this.lineHint = lineHint;
    }
}
