/*
 * Maps a story position to an index and gives its bounds.
 */
package org.apache.poi.hwpf.c;

public interface StoryIndex {

    public int indexOf(int ixStory);

    public int endOf(int index);
    
    public int startOf(int index);
}
