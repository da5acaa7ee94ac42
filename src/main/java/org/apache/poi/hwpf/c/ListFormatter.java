package org.apache.poi.hwpf.c;

import org.apache.poi.hwpf.model.ci;

/**
 * Formatter for a single list
 */
public final class ListFormatter
{
    private static org.apache.poi.f.q logger = org.apache.poi.f.p.a(ListFormatter.class);
    private org.apache.poi.hwpf.model.ap lfo;
    private org.apache.poi.hwpf.model.aq lfoData;
    private org.apache.poi.hwpf.model.au levels;
    private ci listData;
    private boolean usesOverride = false;

    /**
     * Valid?
     */
    private boolean valid;
    private org.apache.poi.hwpf.model.ax listTable;

    /**
     * Creates a formatter for the list with the given index
     * 
     * @param ld
     *            the list data stuff
     * 
     */

    public ListFormatter(ci ld, org.apache.poi.hwpf.model.ax listTable,
	    int ilst)
    {
	this.listTable = listTable;
	this.listData = ld;
	valid = true;
	
	// Zero and 0xF801 mean the paragraph is in no list. Values from 0x07FF to 0xF800, and any
	// other value outside the two ranges below, are rejected.
	if (ilst == 0 || ilst == 0xF801) {
	    throw new IllegalArgumentException("Paragraph not in list");
	} else if (ilst >= 0x0001 && ilst <= 0x07fe) {
	    lfo = listTable.dH(ilst);
	    lfoData = listTable.dI(ilst);
        } else if (ilst >= 0xF802 && ilst <= 0xffff) {
            // Maps 0xF802..0xFFFF onto 0x07FD..0x0000 before the lookup. For example, 0xFFFE
            // becomes 0x0001.
            ilst ^= 0xffff;
            lfo = listTable.dH(ilst);
            lfoData = listTable.dI(ilst);
            usesOverride = true;
	} else {
	    throw new IllegalArgumentException("Incorrect ilfo: " + ilst);
	}
            
	// Levels are found through lfo.uF(), so every accepted ilst must set lfo first.
	levels = listTable.dJ(lfo.uF());
    }

    /**
     * get the list index
     * 
     * @return index
     */

    public int getIlfo()
    {
	return lfo.uF();
    }

    org.apache.poi.hwpf.model.aw levelFor(char lvl)
    {
	// Levels past the last defined one reuse the last level. With 3 levels, lvl 5 returns index 2.
	if (lvl >= levels.uJ())
	{
	    return levels.uE()[levels.uJ() - 1];
	}
	else
	    return levels.uE()[lvl];
    }

    /**
     * get the marker restart flag
     * 
     * @param lvl
     *            level
     * @return restart?
     */

    public int getLevelR(char lvl)
    {
	org.apache.poi.hwpf.model.aw level = levelFor(lvl);
	return level.uR();
    }

    /**
     * start value: get the ASCII of the marker type
     * 
     * @param lvl
     *            level
     * @return type
     */

    public String getLevelS(char lvl)
    {
	org.apache.poi.hwpf.model.aw level = levelFor(lvl);
	return level.uS();
    }

    /**
     * get the start value
     * 
     * @param lvl
     *            level
     * @return start
     */

    public int getLevelU(char lvl)
    {
        org.apache.poi.hwpf.model.aw level = null;
        // The override start is used only when hasOverride holds; otherwise the level's own value
        // is returned.
        if (hasOverride(lvl)) {
            return lfoData.uC()[lvl].uK();
        }
	level = levelFor(lvl);
	return level.uU();
    }

    /**
     * type of start value: get the format value
     * 
     * @param lvl
     *            level
     * @return format
     */

    public byte getLevelV(char lvl)
    {
	org.apache.poi.hwpf.model.aw level = levelFor(lvl);
	return level.uV();
    }

    /**
     * does this entry have a specific start value
     * 
     * @param lvl
     *            level
     * @return has an override
     */
    public boolean hasOverride(char lvl)
    {
        org.apache.poi.hwpf.model.av override = null;

        if (lfoData.uC().length > lvl) {
            override = lfoData.uC()[lvl];
        }

        // An override counts as none when it lies past the array, is null, has uK() zero, or has
        // uN() set.
        return override != null && override.uK() != 0
                && !override.uN();
    }

}
