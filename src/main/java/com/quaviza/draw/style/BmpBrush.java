/*
 * Describes a fill brush by style, color and hatch. For the hatched style it draws a 16x16 tile
 * with the hatch pattern in the brush color, and Graphic.applyBrush repeats that tile through a
 * BitmapShader. Solid brushes only need the color, and null brushes are skipped. equals and
 * hashCode compare style, color and hatch, so brushes built from the same values match.
 */
package com.quaviza.draw.style;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import com.quaviza.draw.ClickableElement;

public class BmpBrush implements ClickableElement {

	/**
	 * style :
	 *  0 BS_SOLID 
	 *  1 BS_NULL 
	 *  2 BS_HATCHED 
	 */
	private int style;// 实心、空心、阴影
	private int color;
	/**
	 * hatch :
	 * 	0 横线
	 * 	1 竖线
	 * 	2 左上右下
	 * 	3 左下右上
	 * 	4 交叉线
	 * 	5 菱形
	 */
	private int hatch;// 线形
	/**
	 * Null unless style is 2. In that case it holds the hatch tile built in the constructor.
	 */
	private Bitmap bitmap;
	
	public BmpBrush(int style, int color, int hatch) {
		this.style = style;
		this.color = color;
		this.hatch = hatch;
		if (style == 2) {
			// The tile starts fully transparent, so only the hatch strokes are painted and
			// whatever lies behind shows through between them.
			bitmap = Bitmap.createBitmap(16, 16, Bitmap.Config.ARGB_8888);
			bitmap.eraseColor(Color.TRANSPARENT);
			Canvas canvas = new Canvas(bitmap);
			Paint p = new Paint(Paint.ANTI_ALIAS_FLAG);
			// The color is a full ARGB int, so the brush alpha carries into the strokes.
			p.setColor(getColor());
			switch (hatch) {
		     case 0://横线
		    	 // Lines run from -1 to 16 so the anti-aliased stroke reaches past both edges of
		    	 // the 16-pixel tile. Repeated tiles then join without gaps.
		    	 canvas.drawLine(-1, 7.5f, 16, 7.5f, p);
		    	 break; 
		    	
		     case 1://竖线
		    	 canvas.drawLine(7.5f, -1, 7.5f, 16, p);
		    	 break; 
		     case 2://左上右下线
		    	 canvas.drawLine(-1, -1, 16, 16, p);
		    	 break;
		     case 3://左下右上线
		    	 canvas.drawLine(-1, 16, 16, -1, p);
		    	 break;
		     case 4: //交叉线
		    	 canvas.drawLine(-1, 7.5f, 16, 7.5f, p);
		    	 canvas.drawLine(7.5f, -1, 7.5f, 16, p);
		    	 break;
		     case 5: //菱形
		    	 canvas.drawLine(-1, -1, 16, 16, p);
		    	 canvas.drawLine(-1, 16, 16, -1, p);
		    	 break;
		    // Any other hatch value leaves the tile fully transparent.
		    default:
			}
		}
	}

	public int getStyle() {
		return style;
	}

	public int getColor() {
		return color;
	}

	public Bitmap getBitmap() {
		return bitmap;
	}

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		// The bitmap is left out because it is built only from these three fields, so equal fields
		// give an equivalent tile.
		result = prime * result + color;
		result = prime * result + hatch;
		result = prime * result + style;
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		BmpBrush other = (BmpBrush) obj;
		if (color != other.color)
			return false;
		if (hatch != other.hatch)
			return false;
		if (style != other.style)
			return false;
		return true;
	}

	@Override
	public String toString() {
		return "BmpBrush style :"+ style+ " color:" + color+ " hatch:"+ hatch;
	}

}
