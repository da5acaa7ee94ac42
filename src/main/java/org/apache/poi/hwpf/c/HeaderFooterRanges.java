package org.apache.poi.hwpf.c;

import org.apache.poi.hwpf.a_2;
import org.apache.poi.hwpf.model.bn;
import org.apache.poi.hwpf.model.cj;

public final class HeaderFooterRanges {

   
    private al range;
    private bn stories;
    private boolean loaded=false;

    public HeaderFooterRanges(a_2 doc) {
        this.range = doc.sK();
        org.apache.poi.hwpf.model.ai dop = doc.td();
        // stories stays null unless both values are nonzero, and then every header getter returns
        // null.
        if (dop.b(cj.HEADER) != 0 && dop.un() != 0) {
            stories = new bn(doc.sW(), dop.um(), dop.un(), 0);
        }
        
    }

    public al getHeaderStoryA() {
        return headerRange(7);
    }

    public al getHeaderStoryB() {
        return headerRange(9);
    }
    

    private al headerRange(int index) {
        if (stories != null) {
            org.apache.poi.hwpf.model.am r = stories.dP(index);
            int st = r.getStart();
            int end = r.getEnd();
            // Empty or reversed ranges give null. Ends are clamped to the main range length and
            // then shifted by its start. With Pn 100 and Po 150, r 40..70 gives 140..150.
            if (st != end && end >= st) {
                int mx = range.Po() - range.Pn();

                st = Math.min(r.getStart(), mx);
                end = Math.min(r.getEnd(), mx);
                return new al(st + range.Pn(), end
                        + range.Pn(), range);
                
            }
        }
        return null;
    }

}
