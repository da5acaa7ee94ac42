package org.apache.poi.hwpf.c;

import org.apache.poi.hwpf.model.StyleSheet;

/**
 * Formatter for a single list
 */
public final class ListFormatter
{
    private org.apache.poi.hwpf.model.LFO lfo;
    private org.apache.poi.hwpf.model.LFOData lfoData;
    private org.apache.poi.hwpf.model.ListData levels;
    private StyleSheet styleSheet;
    private boolean usesOverride = false;

    /**
     * Valid?
     */
    private boolean valid;
    private org.apache.poi.hwpf.model.ListTables listTable;

    /**
     * Creates a formatter for the list with the given index
     * 
     * @param ld
     *            the list data stuff
     * 
     */

    public ListFormatter(StyleSheet ld, org.apache.poi.hwpf.model.ListTables listTable,
	    int ilst)
    {
	this.listTable = listTable;
	this.styleSheet = ld;
	valid = true;
	
	// Zero and 0xF801 mean the paragraph is in no list. Values from 0x07FF to 0xF800, and any
	// other value outside the two ranges below, are rejected.
	if (ilst == 0 || ilst == 0xF801) {
	    throw new IllegalArgumentException("Paragraph not in list");
	} else if (ilst >= 0x0001 && ilst <= 0x07fe) {
	    lfo = listTable.getLfo(ilst);
	    lfoData = listTable.getLfoData(ilst);
        } else if (ilst >= 0xF802 && ilst <= 0xffff) {
            // Maps 0xF802..0xFFFF onto 0x07FD..0x0000 before the lookup. For example, 0xFFFE
            // becomes 0x0001.
            ilst ^= 0xffff;
            lfo = listTable.getLfo(ilst);
            lfoData = listTable.getLfoData(ilst);
            usesOverride = true;
	} else {
	    throw new IllegalArgumentException("Incorrect ilfo: " + ilst);
	}
            
	// Levels are found through lfo.getLsid(), so every accepted ilst must set lfo first.
	levels = listTable.getListData(lfo.getLsid());
    }

    /**
     * get the list index
     * 
     * @return index
     */

    public int getListId()
    {
	return lfo.getLsid();
    }

    org.apache.poi.hwpf.model.ListLevel levelFor(char lvl)
    {
	// Levels past the last defined one reuse the last level. With 3 levels, lvl 5 returns index 2.
	if (lvl >= levels.numLevels())
	{
	    return levels.getLevels()[levels.numLevels() - 1];
	}
	else
	    return levels.getLevels()[lvl];
    }

    /**
     * get the marker restart flag
     * 
     * @param lvl
     *            level
     * @return restart?
     */

    public int getRestart(char lvl)
    {
	org.apache.poi.hwpf.model.ListLevel level = levelFor(lvl);
	return level.getRestart();
    }

    /**
     * start value: get the ASCII of the marker type
     * 
     * @param lvl
     *            level
     * @return type
     */

    public String getNumberText(char lvl)
    {
	org.apache.poi.hwpf.model.ListLevel level = levelFor(lvl);
	return level.getNumberText();
    }

    /**
     * get the start value
     * 
     * @param lvl
     *            level
     * @return start
     */

    public int getStartAt(char lvl)
    {
        org.apache.poi.hwpf.model.ListLevel level = null;
        // The override start is used only when hasOverride holds; otherwise the level's own value
        // is returned.
        if (hasOverride(lvl)) {
            return lfoData.getRgLfoLvl()[lvl].getIStartAt();
        }
	level = levelFor(lvl);
	return level.getStartAt();
    }

    /**
     * type of start value: get the format value
     * 
     * @param lvl
     *            level
     * @return format
     */

    public byte getNumberFormat(char lvl)
    {
	org.apache.poi.hwpf.model.ListLevel level = levelFor(lvl);
	return (byte) level.getNumberFormat();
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
        org.apache.poi.hwpf.model.ListFormatOverrideLevel override = null;

        if (lfoData.getRgLfoLvl().length > lvl) {
            override = lfoData.getRgLfoLvl()[lvl];
        }

        // An override counts as none when it lies past the array, is null, has getIStartAt() zero,
        // or has isFormatting() set.
        return override != null && override.getIStartAt() != 0
                && !override.isFormatting();
    }

}
