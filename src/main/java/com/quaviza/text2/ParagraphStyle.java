package com.quaviza.text2;

public class ParagraphStyle {
	
	/**
	 * Paragraph.draw treats any value other than top or bottom as centred.
	 */
	public static int ALIGN_TOP = 1;
	public static int ALIGN_BOTTOM = 2;
	public static int ALIGN_CENTER = 3;

	public float firstLineIndent = 0;
	public int spacingMode = 0;
	public float leftPadding = 0;
	public float rightPadding = 0;
	public float topPadding = 0;
	public float bottomPadding = 0;
	public int verticalAlign = ALIGN_TOP; // top, bottom, center
	public boolean bordered = false;
	public boolean fitToWidth = false;
	public boolean unbounded = false;
	public boolean keepTogether = false;
	/** Cleared for the text of a txSp, which ShapeConverter scales itself. */
	public boolean enabled = true;
	
	public ParagraphStyle() { }
	
}
