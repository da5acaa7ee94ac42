/*
 * Holds shared numeric node-type codes and helpers for Open XML package parts. Namespace URIs are
 * looked up by small ids. The string helpers derive a part's folder, its relationships part, and a
 * path with ".." segments resolved.
 */
package com.quaviza.model;

public class PackageUtils {
	
	/**
	 * Boxed type codes; XmlNode.type starts from TYPE_0, unboxed to 0.
	 */
	public static Integer TYPE_0 = Integer.valueOf(0);
	public static Integer TYPE_1 = Integer.valueOf(1);
	public static Integer TYPE_2 = Integer.valueOf(2);
	public static Integer TYPE_3 = Integer.valueOf(3);
	public static Integer TYPE_4 = Integer.valueOf(4);
	public static Integer TYPE_5 = Integer.valueOf(5);

	public static Integer TYPE_6 = Integer.valueOf(6);
	public static Integer TYPE_7 = Integer.valueOf(7);

	public static Integer TYPE_8 = Integer.valueOf(8);
	public static Integer TYPE_9 = Integer.valueOf(9);
	public static Integer TYPE_10 = Integer.valueOf(10);

	public static Integer TYPE_11 = Integer.valueOf(11);
	public static Integer TYPE_12 = Integer.valueOf(12);

	public static Integer TYPE_13 = Integer.valueOf(13);

	public static Integer TYPE_14 = Integer.valueOf(14);
	public static Integer TYPE_15 = Integer.valueOf(15);

	public static Integer TYPE_16 = Integer.valueOf(16);

	public static Integer TYPE_17 = Integer.valueOf(17);
	
	public static Integer TYPE_18 = Integer.valueOf(18);

	public static Integer TYPE_19 = Integer.valueOf(19);

	public static Integer TYPE_20 = Integer.valueOf(20);
	public static Integer TYPE_21 = Integer.valueOf(21);
	public static Integer TYPE_22 = Integer.valueOf(22);

	/** Node types of the chart part's plot area (parse.chart): a chart group, a series, an axis id, the axes and the layout. */
	public static final int CHART = 40, SERIES = 41, AXIS_ID = 42, VALUE_AXIS = 43, CATEGORY_AXIS = 44, LAYOUT = 45;

	/**
	 * Get XML namespace URI for the given namespace id
	 * 
	 * @param id
	 * @return the namespace URI, or "*" for an unknown id
	 */
	public static String getNamespaceUri(int id) {
		// Ids 0 to 3 each select one fixed URI; for example 2 gives the relationships namespace
		// and 5 gives "*".
		if (id == 1){
			return "http://schemas.openxmlformats.org/drawingml/2006/wordprocessingDrawing";
		} else
			if (id == 2){
				return "http://schemas.openxmlformats.org/officeDocument/2006/relationships";
			}
		else {
			if (id == 0)
			return "http://schemas.openxmlformats.org/wordprocessingml/2006/main";
		else if (id == 3)
			return "http://schemas.openxmlformats.org/presentationml/2006/main";
		}
		return "*";
	}


	public static String getParentPath(String path) {
		int k = path.lastIndexOf("/");
		// The slash must sit after index 0, so "word/document.xml" gives "word", while
		// "document.xml" and "/document.xml" both give "".
		if (k > 0)
			return path.substring(0, k);
		else
			return "";
	}

	public static String getRelsPath(String path) {
		int k = path.lastIndexOf("/");
		// For example "word/document.xml" gives "word/_rels/document.xml.rels", and "document.xml"
		// gives "_rels/document.xml.rels".
		if (k > 0)
			return path.substring(0, k) + "/_rels/" + path.substring(k + 1, path.length()) + ".rels";
		else
			return "_rels/" + path + ".rels";
	}

	public static String normalizePath(String path) {
		String result = "";
		String[] parts = path.split("/");
		int skip = 0;

		// Walks from the last part so each ".." is counted before the part it removes. For
		// "word/../media/a.png" it keeps "a.png" and "media", then the ".." skips "word", giving
		// "media/a.png".
		for (int i = parts.length - 1; i >= 0; i--) {
			String part = parts[i];
			// ".." drops itself and the preceding part
			if (part.equalsIgnoreCase("..")) {
				skip++;
				continue;
			}
			if (skip > 0) {
				skip--;
				// Extra ".." beyond the first part are dropped, so "../a" gives "a". "." and empty
				// parts are kept, so a leading slash survives.
				continue;
			}
			result = part + (result.length() == 0 ? "" : "/" + result);
		}
		return result;
	}
}
