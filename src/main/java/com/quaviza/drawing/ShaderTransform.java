/*
 * Plain holder for shader offset, scale and per-axis tile mode, starting at no offset, unit scale
 * and repeat tiling.
 */
package com.quaviza.drawing;

import android.graphics.Shader;

public class ShaderTransform {
	public float offsetX = 0;
	public float offsetY = 0;
	public float scaleX = 1;
	public float scaleY = 1;
	public Shader.TileMode tileModeX = Shader.TileMode.REPEAT;
	public Shader.TileMode tileModeY = Shader.TileMode.REPEAT;
}
