/*
 * Plain holder for four edge distances, all starting at zero.
 */
package com.quaviza.drawing;

public class Margins {
	public float left = 0;
	public float top = 0;
	public float right = 0;
	public float bottom = 0;
}
