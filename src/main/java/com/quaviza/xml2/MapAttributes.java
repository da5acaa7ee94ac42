/*
 * Presents a map of qualified attribute names to string values through the SAX Attributes
 * interface. Index-based methods walk the map's entries to the requested position, so indexes
 * follow the map's iteration order. Name lookups go straight to the map, with fallbacks that match
 * the part after the last colon or turn known Office Open XML namespace URIs into fixed prefixes.
 * URIs and types are not tracked: those getters return null and getIndex by URI returns -1.
 */
package com.quaviza.xml2;

import android.text.TextUtils;

import java.util.Iterator;
import java.util.Map;

import org.xml.sax.Attributes;

public class MapAttributes implements Attributes {

	private Map map = null;
	private String prefix = null;

	public MapAttributes(Map map, String prefix) {
		this.map = map;
		this.prefix = null;
	}

	/**
	 * Linear scan on each call; returns null when pos is negative or not below the map size.
	 */
	private Map.Entry entryAt(final int pos) {
		Map.Entry toret = null;
		Iterator iter = map.entrySet().iterator();
		int index = 0;
		while (iter.hasNext()) {
			toret = (Map.Entry) iter.next();
			final int next = (index + 1);
			if (index == pos) {
				return toret;
			}
			index = next;
		}
		return null;
	}

	@Override
	public int getLength() {
		return map.size();
	}

	@Override
	public String getURI(int index) {
		return null;
	}

	@Override
	public String getLocalName(int index) {
		// Strips everything up to the last colon: "w:val" gives "val", and a key with no colon is
		// returned whole because lastIndexOf gives -1.
		final String toret = (String) entryAt(index).getKey();
		return toret.substring(toret.lastIndexOf(':') + 1);
	}

	@Override
	public String getQName(int index) {
		return (String) entryAt(index).getKey();
	}

	@Override
	public String getType(int index) {
		return null;
	}

	@Override
	public String getValue(int index) {
		return (String) entryAt(index).getValue();
	}

	@Override
	public int getIndex(String uri, String localName) {
		return -1;
	}

	@Override
	public int getIndex(String qName) {
		// Counts entries until a key equals qName; with keys a and b, qName b stops at 1. With no
		// match the loop ends at index equal to the size, which becomes -1.
		Iterator iter = map.entrySet().iterator();
		int index = 0;
		while (iter.hasNext() && !TextUtils.equals((CharSequence) ((Map.Entry) iter.next()).getKey(), qName
))
			++index;
		return index < map.size() ? index : -1;
	}

	@Override
	public String getType(String uri, String localName) {
		return null;
	}

	@Override
	public String getType(String localName) {
		return null;
	}

	@Override
	public String getValue(String uri, String localName) {
		// Known namespace URIs become their usual prefix and are looked up as prefix:localName;
		// any other URI, null included, looks up the bare local name.
		String toret;
		if(TextUtils.equals(uri, "http://schemas.openxmlformats.org/drawingml/2006/main"))
		{
			toret = (String)map.get((new StringBuilder("a:")).append(localName).toString());
		} else
		if(TextUtils.equals(uri, "http://schemas.openxmlformats.org/officeDocument/2006/relationships"))
		{
			toret = (String)map.get((new StringBuilder("r:")).append(localName).toString());
		} else
		if(TextUtils.equals(uri, "http://schemas.openxmlformats.org/presentationml/2006/main"))
		{
			toret = (String)map.get((new StringBuilder("p:")).append(localName).toString());
		} else
		if(TextUtils.equals(uri, "http://schemas.openxmlformats.org/wordprocessingml/2006/main"))
		{
			toret = (String)map.get((new StringBuilder("w:")).append(localName).toString());
		} else
		if(TextUtils.equals(uri, "http://schemas.openxmlformats.org/drawingml/2006/wordprocessingDrawing"))
		{
			toret = (String)map.get((new StringBuilder("wp:")).append(localName).toString());
		} else
		if(TextUtils.equals(uri, "http://schemas.openxmlformats.org/officeDocument/2006/relationships/vmlDrawing"))
		{
			toret = (String)map.get((new StringBuilder("v:")).append(localName).toString());
		} else
		{
			toret = (String)map.get(localName);
		}
		return toret;
	}

	@Override
	public String getValue(String qName) {
		String toret = (String)map.get(qName);
		// Only an unprefixed name with no exact match falls back to the first key whose part after
		// the last colon matches, so "val" finds "w:val"; a prefixed name with no exact match
		// returns null.
		if(toret == null && qName.lastIndexOf(':') == -1)
		{
			Map.Entry entry;
			for(Iterator iter = map.entrySet().iterator(); iter.hasNext();)
			{
				entry = (Map.Entry)iter.next();
				final String key = (String)entry.getKey();
				if(TextUtils.equals(key.substring(key.lastIndexOf(':') + 1), qName))
				{
					toret = (String)entry.getValue();
					break;
				}
			}
		}
		return toret;
	}

}
