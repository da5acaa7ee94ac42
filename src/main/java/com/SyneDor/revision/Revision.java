/*
 * Decodes a run's character property modifiers into revision metadata. Both parsing constructors
 * pass a SprmIterator to readSprms, which fills the public fields and classifies the run as
 * deleted, inserted, changed or unrevised. The no-argument constructor leaves the defaults. Type-2
 * operations read before the first marker operation (1, 23 or 137) are kept in changeList, and
 * whether a marker was seen decides the final type.
 */
package com.SyneDor.revision;

import java.util.ArrayList;

import org.apache.poi.hwpf.model.CHPX;
import org.apache.poi.hwpf.sprm.SprmIterator;
import org.apache.poi.hwpf.sprm.SprmOperation;
import org.apache.poi.hwpf.usermodel.DateAndTime;
import org.apache.poi.util.LittleEndian;

public class Revision {

    /**
     * Stays NoRevision when nothing is parsed; otherwise readSprms sets it.
     */
    public RevisionType revisionType = RevisionType.NoRevision;

    /**
     * Raw SprmOperation objects recorded by readSprms, holding only type-2 operations seen before
     * any marker.
     */
    public ArrayList changeList = new ArrayList();
    public DateAndTime changeDescriptor;
    public int dateTime;
    public short changeFlags;
    public int authorIndex;
    public int revisionId;

    public Revision() {
    }

    /**
     * A null CHPX leaves every field at its default.
     */
    public Revision(CHPX chpx) {
        if (chpx != null)
            readSprms(chpx.getSprmBuf().iterator());
    }

    public Revision(byte[] grpprl, int offset) {
        if (grpprl != null) {
            readSprms(new SprmIterator(grpprl, offset));
        }

    }

    private void readSprms(SprmIterator sprmI) {
        // Cleared by the first operation 1, 23 or 137 and never set back, so no later operation is
        // recorded.
        boolean addToList = true;

        if (sprmI != null) {
            while (sprmI.hasNext()) {
                SprmOperation sprmO = sprmI.next();

                // Operations of any other type are skipped and never recorded.
                if (sprmO.getType() == 2) {
                    switch (sprmO.getOperation()) {
                        case 0:
                            revisionType = RevisionType.Deleted;
                            break;
                        case 1:
                            addToList = false;
                            break;
                        case 4:
                            changeFlags = (short) sprmO.getOperand();
                            break;
                        case 5:
                            changeDescriptor = new DateAndTime(sprmO.getGrpprl(), sprmO.getGrpprlOffset());
                            break;
                        case 21:
                            authorIndex = sprmO.getOperand();
                            break;
                        case 22:
                            dateTime = sprmO.getOperand();
                            break;
                        case 23:
                            // The fall-through makes a revision-id record also decode flags and a
                            // descriptor and stop recording.
                            revisionId = sprmO.getOperand();
                            // falls through to case 137
                        case 137: {
                            byte[] param = sprmO.getGrpprl();
                            int offset = sprmO.getGrpprlOffset();

                            // Reads one past getGrpprlOffset() and keeps that offset; e.g. offset 3 reads flags
                            // at 4, and the descriptor at 6 only when param is longer than 10.
                            changeFlags = LittleEndian.getShort(param, ++offset);

                            if (param.length > offset + 6) {
                                changeDescriptor = new DateAndTime(param, offset += 2);
                            }
                            addToList = false;

                            break;
                        }
                    }

                    // This check runs after the switch, so the marker operations themselves are
                    // never added.
                    if (addToList)
                        changeList.add(sprmO);
                }
            }

            // For example, operations 4 then 1 leave one entry and give Changed, a lone 137 leaves
            // none and gives Inserted, and no marker gives NoRevision.
            if (revisionType != RevisionType.Deleted) {
                if (addToList)
                    revisionType = RevisionType.NoRevision;
                else if (changeList.size() > 0) {
                    revisionType = RevisionType.Changed;
                } else {
                    revisionType = RevisionType.Inserted;

                    changeList.clear();
                }
            }
        }
    }
}
