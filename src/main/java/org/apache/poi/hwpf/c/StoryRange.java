/*
 * A StoryParagraph subtype whose constructor passes its paragraph data and main story range
 * straight to the parent.
 */
package org.apache.poi.hwpf.c;

import org.apache.poi.hwpf.model.PAPX;
import org.apache.poi.hwpf.usermodel.ParagraphProperties;
import org.apache.poi.hwpf.usermodel.Range;

public final class StoryRange extends StoryParagraph {

    StoryRange(PAPX papx, ParagraphProperties props, Range mainStory) {
        super(papx, props, mainStory);
        
    }
    
}
