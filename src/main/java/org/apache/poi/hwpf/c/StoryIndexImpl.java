/*
 * Answers StoryIndex queries from a NotesTables. On its first call, indexOf builds a map from each
 * descriptor's start to its position, and it returns -1 for an unknown start. startOf and endOf
 * read the table's text position for an index directly.
 */
package org.apache.poi.hwpf.c;

import java.util.HashMap;
import java.util.Map;

import org.apache.poi.hwpf.model.NotesTables;

public class StoryIndexImpl implements StoryIndex {

    private Map indexByStart = null;

    private final NotesTables table;
    
    public StoryIndexImpl(org.apache.poi.hwpf.model.NotesTables table) {
        this.table = table;
    }

    @Override
    public int indexOf(int ixStory) {
        ensureIndex();
        Integer val = (Integer) indexByStart.get(ixStory);
        return val == null ? -1 : val.intValue();
    }

    @Override
    public int endOf(int index) {
        return table.getTextPosition(index).getEnd();
    }

    @Override
    public int startOf(int index) {
        return table.getTextPosition(index).getStart();
    }

    /**
     * The map is built once and never refreshed. If two descriptors share a start, the higher
     * index wins, since put replaces the earlier value.
     */
    private void ensureIndex() {
        if (indexByStart == null) {
            Map map = new HashMap();
            int len = this.table.getDescriptorsCount();
            for (int i=0;i<len;i++) {
                map.put(table.getDescriptor(i).getStart(), i);
            }
            indexByStart = map;
        }
    }

}
