/*
 * Holds a fixed table of built-in brushes and pens, filled once when the class loads and looked up
 * by a tagged index.
 */
package com.quaviza.bitmap.view;

import android.graphics.Color;

import com.quaviza.draw.Element;
import com.quaviza.draw.style.BmpBrush;
import com.quaviza.draw.style.Pen;

public class PresetTable {
	private static final Element[] presets=new Element[20];
	static {
    	int color;
    	color=Color.rgb(0, 0, 0);
    	presets[0]=new BmpBrush(0,Color.WHITE,0);
    	presets[1]=new BmpBrush(0,Color.rgb(192, 192, 192),0);
    	presets[2]=new BmpBrush(0,Color.GRAY,0);
    	presets[3]=new BmpBrush(0,Color.rgb(64, 64, 64),0);
    	presets[4]=new BmpBrush(0,Color.BLACK,0);
    	presets[5]=new BmpBrush(1,Color.rgb(0, 0, 0),0);
    	presets[6]=new Pen(0,1.0f,Color.WHITE);
    	presets[7]=new Pen(0,1.0f,Color.BLACK);
    	presets[8]=new Pen(5,1.0f,color);

    	presets[10]=null;
    	presets[11]=null;
    	presets[12]=null;
    	presets[13]=null;
    	presets[14]=null;
    	presets[16]=null;
    	presets[17]=null;

    }
	/**
	 * Example: 0x80000004 flips to 4 and returns the black brush. An index past the end of the
	 * table returns null, and so does any slot that was never set.
	 */
	public static Element getPreset(int index)
	{
		index=index^0x80000000;//flip the high bit to get the table index
		return index>=presets.length?null:presets[index];
	}
}
