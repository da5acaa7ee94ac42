package org.apache.poi.hwpf.c;

import java.util.HashMap;
import java.util.Map;

import org.apache.poi.hwpf.model.ba;

public class StoryIndexImpl implements StoryIndex {

    /**
     * The map is built on the first indexOf and never rebuilt, so later table changes are not
     * seen.
     */
    private Map indexByStart = null;

    private final ba table;
    
    public StoryIndexImpl(org.apache.poi.hwpf.model.ba table) {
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
        return table.dL(index).getEnd();
    }

    @Override
    public int startOf(int index) {
        return table.dL(index).getStart();
    }

    private void ensureIndex() {
        if (indexByStart == null) {
            Map map = new HashMap();
            int len = this.table.vc();
            for (int i=0;i<len;i++) {
                // If two entries share a start, the higher index wins.
                map.put(table.dK(i).getStart(), i);
            }
            indexByStart = map;
        }
    }

}
