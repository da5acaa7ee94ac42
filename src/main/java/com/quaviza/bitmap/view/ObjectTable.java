/*
 * Keeps drawing elements in a fixed array of 256 plus twice size slots, read and written by index.
 */
package com.quaviza.bitmap.view;

import com.quaviza.draw.Element;

public class ObjectTable {
	private Element[] objects;
	public ObjectTable(int size)
	{
		objects=new Element[256+size*2];
	}
	public Element getObject(int index)
	{
		return objects[index];
	}
	public void setObject(int index,Element value)
	{
		objects[index]=value;
	}

}
