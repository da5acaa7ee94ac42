/*
 * Gives header and footer text as sub-ranges of a Word document's header story. The constructor
 * keeps the document's header story range. Only when the header subdocument length and the PLCF
 * size in the file information block are both nonzero does it read a PlexOfCps from the table
 * stream at the PLCF offset. Each getter asks headerRange for one fixed entry of that PlexOfCps.
 */
package org.apache.poi.hwpf.c;

import org.apache.poi.hwpf.HWPFDocument;
import org.apache.poi.hwpf.model.PlexOfCps;
import org.apache.poi.hwpf.model.SubdocumentType;
import org.apache.poi.hwpf.usermodel.Range;

public final class HeaderFooterRanges {

   
    private Range range;
    /**
     * Null when either size is zero; headerRange then returns null for every index.
     */
    private PlexOfCps stories;
    private HWPFDocument doc;
    private boolean loaded=false;

    public HeaderFooterRanges(HWPFDocument doc) {
        this.doc = doc;
        this.range = doc.getHeaderStoryRange();
        org.apache.poi.hwpf.model.FileInformationBlock fileInformation = doc.getFileInformationBlock();
        if (fileInformation.getSubdocumentTextStreamLength(SubdocumentType.HEADER) != 0 && fileInformation.getPlcfHddSize() != 0) {
            stories = new PlexOfCps(doc.getTableStream(), fileInformation.getPlcfHddOffset(), fileInformation.getPlcfHddSize(), 0);
        }
        
    }

    public Range getOddHeader() {
        return headerRange(7);
    }

    public Range getOddFooter() {
        return headerRange(9);
    }
    

    private Range headerRange(int index) {
        if (stories != null) {
            org.apache.poi.hwpf.model.GenericPropertyNode r = stories.getProperty(index);
            int st = r.getStart();
            int end = r.getEnd();
            // Empty or reversed ranges give null. Ends are clamped to the main range length and
            // then shifted by its start. With start 100 and end 150, r 40..70 gives 140..150.
            if (st != end && end >= st) {
                // mx is the header story's length, the highest offset an entry may map to.
                int mx = range.getEndOffset() - range.getStartOffset();

                st = Math.min(r.getStart(), mx);
                end = Math.min(r.getEnd(), mx);
                return new Range(st + range.getStartOffset(), end
                        + range.getStartOffset(), doc);
                
            }
        }
        return null;
    }

}
