package org.apache.poi.hwpf.c;

import org.apache.poi.hwpf.model.bh;

public final class StoryRange extends ah {

    /**
     * This constructor is package-private, so only classes in this package construct it.
     */
    StoryRange(bh type, ai dop, org.apache.poi.hwpf.c.al mainStory) {
        super(type, dop, mainStory);
        
    }
    
}
