package org.apache.poi.hwpf.c;

import org.apache.poi.hwpf.model.PAPX;
import org.apache.poi.hwpf.usermodel.ParagraphProperties;
import org.apache.poi.hwpf.usermodel.Range;

/**
 * A paragraph of a story: the text its PAPX covers, clipped to the enclosing range. POI's own
 * Paragraph can't be extended here, its constructors being package-private.
 */
public class StoryParagraph extends Range {

    protected final ParagraphProperties props;

    StoryParagraph(PAPX papx, ParagraphProperties props, Range parent) {
        super(Math.max(parent.getStartOffset(), papx.getStart()),
                Math.min(parent.getEndOffset(), papx.getEnd()), parent);
        this.props = props;
    }
}
