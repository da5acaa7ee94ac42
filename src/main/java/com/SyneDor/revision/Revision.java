package com.SyneDor.revision;

import java.util.ArrayList;

import org.apache.poi.f.k;
import org.apache.poi.hwpf.b.e;
import org.apache.poi.hwpf.b.f;
import org.apache.poi.hwpf.c.i;
import org.apache.poi.hwpf.c.j;

public class Revision {

    public RevisionType revisionType = RevisionType.NoRevision;

    public ArrayList changeList = new ArrayList();
    public j changeDescriptor;
    public int dateTime;
    public short changeFlags;
    public int authorIndex;
    public int revisionId;

    public Revision() {
    }

    /**
     * A null chpx leaves the defaults: NoRevision and an empty changeList.
     */
    public Revision(i chpx) {
        if (chpx != null)
            readSprms(chpx.NC());
    }

    public Revision(byte[] grpprl, int offset) {
        if (grpprl != null) {
            readSprms(new e(grpprl, offset));
        }

    }

    private void readSprms(e sprmI) {
        // Shared by the whole loop; once a case clears it, later sprms are no longer collected,
        // though earlier ones stay in changeList.
        boolean addToList = true;

        if (sprmI != null) {
            while (sprmI.hasNext()) {
                f sprmO = sprmI.Nc();

                // Sprms whose getType() is not 2 are ignored and never collected.
                if (sprmO.getType() == 2) {
                    switch (sprmO.Ng()) {
                        case 0:
                            revisionType = RevisionType.Deleted;
                            break;
                        case 1:
                            addToList = false;
                            break;
                        case 4:
                            changeFlags = (short) sprmO.Ne();
                            break;
                        case 5:
                            changeDescriptor = new j(sprmO.tl(), sprmO.Nd());
                            break;
                        case 21:
                            authorIndex = sprmO.Ne();
                            break;
                        case 22:
                            dateTime = sprmO.Ne();
                            break;
                        case 23:
                            revisionId = sprmO.Ne();
                            // falls through to case 137
                        case 137: {
                            byte[] param = sprmO.tl();
                            int offset = sprmO.Nd();

                            // Reads one past Nd() and keeps that offset; e.g. Nd() 3 reads flags
                            // at 4, and the descriptor at 6 only when param is longer than 10.
                            changeFlags = k.J(param, ++offset);

                            if (param.length > offset + 6) {
                                changeDescriptor = new j(param, offset += 2);
                            }
                            addToList = false;

                            break;
                        }
                    }

                    if (addToList)
                        changeList.add(sprmO);
                }
            }

            // Deleted is never overridden. If addToList is still true, the result is NoRevision
            // even with sprms collected; otherwise any collected sprm means Changed, none means
            // Inserted.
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
