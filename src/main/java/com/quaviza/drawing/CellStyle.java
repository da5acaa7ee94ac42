/*
 * Plain holder for a cell's row, column, color and font settings.
 */
package com.quaviza.drawing;

public class CellStyle {
	
	public int rowIndex = 0;
	public int columnIndex = 0;
	public int color = 0;
	public String fontName= null;
	public String fontFamily = null;
	public String fontStyle = null;
	public String fontWeight = null;
}
