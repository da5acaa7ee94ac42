/*
 * A ShapeGroup subtype that adds nothing of its own.
 */
package com.quaviza.drawing;

public class PlainShape extends ShapeGroup {
	
	public PlainShape() {
		
	}
	
}
