package com.quaviza.draw.style;

import android.graphics.BitmapShader;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;

import com.quaviza.draw.DrawContext;
import com.quaviza.draw.Element;
import com.quaviza.draw.Point2;
import com.quaviza.draw.Size;

public class Graphic extends DrawContext implements Cloneable {
	private static int DEFAULT_TILE_SIZE = 32;
	private static int DEFAULT_TILE_GAP = 4;
	private static float CM_PER_INCH = 2.54f;
	private static float CM_PER_POINT = 1.44f;

	private int originX = 0;
	private int originY = 0;	
	private int sourceWidth = 1;
	private int sourceHeight = 1;
	private int offsetX = 0;
	private int offsetY = 0;
	private int width = 10000;
	private int height = 10000;

	private int spacing = 13;
	/**
	 * Path.FillType lists WINDING before EVEN_ODD, so this default is 1, which applyFillRule maps
	 * to EVEN_ODD.
	 */
	private int fillRule = Path.FillType.EVEN_ODD.ordinal();
	private int scaleMode = 1;
	private int scaleNumerator = 100;
	private int scaleDenominator = 100;
	private int zoomNumerator = 1;
	private int zoomDenominator = 1;
	private int brushColor = 0;
	private int penColor = 0;
	
	public Graphic(Element owner) {
	}

	public int getWidth() {
		return this.width;
	}
	
	public int getHeight() {
		return this.height;
	}
	
	public void setSpacing(int layout) {
		this.spacing = layout;
	}
	
	public void setFillRule(int mode) {
		this.fillRule = mode;
	}

	/**
	 * The previous offset goes into org before being replaced. org may be null.
	 */
	public void setOffset(int x, int y, Point2 org) {
		int xOfs = offsetX;
		int yOfs = offsetY;
		
		if (org != null) {
			org.x = xOfs;
			org.y = yOfs;
		}
		
		offsetX = x;
		offsetY = y;
	}
	
	public void moveOffset(int dx, int dy) {
		offsetX += dx;
		offsetY += dy;
	}

	/**
	 * The old target extents go to os first. Layer 1 sets the source and target extents together,
	 * layers 7 and 8 set only the target, and any other layer changes neither.
	 */
	public void setSize(int width, int height, Size os, boolean saveOldSize) {
		Size oldSize = os;
		if (oldSize != null) {
			oldSize.width = this.width;
			oldSize.height = this.height;
		}
		if (layer == 1) {
			this.sourceWidth = width;
			this.width = width;
			this.sourceHeight = height;
			this.height = height;
		} else if (layer == 7 || layer == 8) {
			this.width = width;
			this.height = height;
		}
	}

	/**
	 * Multiplies the current target extents by the two fractions with rounding, so width 10000 at
	 * 3/4 becomes 7500. It then stores the result through setSize, so the layer rules there apply.
	 */
	public void scaleTo(int xNumerator, int xDenominator, int yNumerator, int yDenominator, Size os) {
		int width = Math.round((float) (this.width * xNumerator) / xDenominator);
		int height = Math.round((float) (this.height * yNumerator) / yDenominator);
		setSize(width, height, null, false);
	}

	public void setOrigin(int x, int y, Point2 org) {
		int xOrg = originX, yOrg = originY;
		if (org != null) {
			org.x = xOrg;
			org.y = yOrg;
		}
		
		originX = x;
		originY = y;
	}
	
	public void moveOrigin(int dx, int dy) {
		originX += dx;
		originY += dy;
	}

	/**
	 * Unlike setSize, this reports the old source extents. For layers 7 and 8 it changes only the
	 * source extents, which changes the ratio convertPoint uses for them.
	 */
	public void setSizeKeepRatio(int width, int height, Size os) {
		Size oldSize = os;
		if (oldSize != null) {
			oldSize.width = this.sourceWidth;
			oldSize.height = this.sourceHeight;
		}
		if (layer == 1) {
			this.sourceWidth = width;
			this.width = width;
			this.sourceHeight = height;
			this.height = height;
		} else if (layer == 7
				|| layer == 8) {
			this.sourceWidth = width;
			this.sourceHeight = height;
		}
	}

	/**
	 * Scales the source extents, then derives the target height from the unchanged width so that
	 * the target follows the new source ratio. Example: a 1x1 source scaled by 2/1 and 3/1 becomes
	 * 2x3, giving height |10000*3/2| = 15000. A source width rounded to 0 makes the integer
	 * division throw ArithmeticException.
	 */
	public void scale(int xNumerator, int xDenominator, int yNumerator, int yDenominator, Size os) {
		sourceWidth = Math.round((float) (sourceWidth * xNumerator) / xDenominator);
		sourceHeight = Math.round((float) (sourceHeight * yNumerator) / yDenominator);
		int height = Math.abs(width * sourceHeight / sourceWidth);
		setSize(width, height, null, false);
	}

	public Point2 toDocument(float x, float y, Point2 outDst) {
		return convertPoint(x, y, outDst);
	}

	@Override
	public Point2 toScreen(float x, float y) {
		return convertPoint(x, y, null);
	}

	/**
	 * If either source extent is zero, every point maps to (0,0). Results are rounded to whole
	 * units and either written into outDst or returned as a new Point2.
	 */
	private Point2 convertPoint(float x, float y, Point2 outDst) {
		if (this.sourceWidth != 0 && this.sourceHeight != 0) {
			float xNew = x, yNew = y;
			if (this.scaleMode == 1) {
				// map according to the current mapping mode
				switch (this.layer) {
				case 1: {
					xNew = x - originX + offsetX;
					yNew = y - originY + offsetY;
					break;
				}
				// With origin and offset at 0, (5,3) becomes (50,-30). This layer and the ones
				// below flip y around the origin.
				case 2: {
					xNew = (x - originX) * 10 + offsetX;
					yNew = (originY - y) * 10 + offsetY;
					break;
				}
				case 3: {
					xNew = x - originX + offsetX;
					yNew = originY - y + offsetY;
					break;
				}
				case 4: {
					xNew = (x - originX) * CM_PER_INCH * 10 + offsetX;
					yNew = (originY - y) * CM_PER_INCH * 10 + offsetY;
					break;
				}
				case 5: {
					xNew = (x - originX) * CM_PER_INCH + offsetX;
					yNew = (originY - y) * CM_PER_INCH + offsetY;
					break;
				}
				case 6: {
					xNew = (x - originX) * CM_PER_INCH / CM_PER_POINT + offsetX;
					yNew = (originY - y) * CM_PER_INCH / CM_PER_POINT + offsetY;
					break;
				}
				// Layers outside 1 to 6 scale by target extent over source extent. Example: width
				// 200, source width 100 and offset 5 map x=10 to 25.
				default: {
					xNew = (x - originX) * width / sourceWidth + offsetX;
					yNew = (y - originY) * height / sourceHeight + offsetY;
					break;
				}
				}
			}
			if (outDst != null) {
				outDst.x = Math.round(xNew);
				outDst.y = Math.round(yNew);
			} else {
				outDst = new Point2(Math.round(xNew), Math.round(yNew));
			}
		} else {
			if (outDst != null) {
				outDst.x = 0;
				outDst.y = 0;
			} else {
				outDst = new Point2(0.0f, 0.0f);
			}
		}
		return outDst;
	}

	/**
	 * Maps a size rather than a point: it uses the same per-layer factors as convertPoint but
	 * applies no origin, no offset and no rounding.
	 */
	@Override
	public Point2 toOffset(float x, float y) {
		float xNum = x;
		float yNum = y;
		if (this.sourceWidth != 0 && this.sourceHeight != 0) {
			if (this.scaleMode == 1) {
				switch (this.layer) {
				case 1:
					break;
				case 2:
					xNum *= 10;
					yNum *= -10;
					break;
				case 3:
					yNum *= -1;
					break;
				case 4: {
					xNum *= CM_PER_INCH * 10;
					yNum *= -CM_PER_INCH * 10;
					break;
				}
				case 5:
					xNum *= CM_PER_INCH;
					yNum *= -CM_PER_INCH;
					break;
				case 6:
					xNum *= CM_PER_INCH / CM_PER_POINT;
					yNum *= -CM_PER_INCH / CM_PER_POINT;
					break;
				default: {
					xNum = x / (float) sourceWidth;
					yNum = y / (float) sourceHeight;
					xNum = xNum * (float) this.width;
					yNum = yNum * (float) this.height;
					// The zoom factor is computed with integer division before the cast. 1*100/100
					// gives 1, but with zoom 1 any scaleNumerator above 100 gives 0.
					xNum = xNum * (float) (this.zoomNumerator * 100 / this.scaleNumerator);
					yNum = yNum * (float) (this.zoomDenominator * 100 / this.scaleDenominator);
					break;
				}
				}
			}
		} else {
			xNum = yNum = 0;
		}
		return new Point2(xNum, yNum);
	}

	/**
	 * Converts the font size through toOffset. Flipped layers give a negative height, which is
	 * made positive. When the source extents have opposite signs, one axis is mirrored, so the
	 * orientation becomes 3600 minus it.
	 */
	public void applyTo(TextFont draw) {
		Point2 size = toOffset(draw.getWidth(), draw.getHeight());
		draw.setSize(size.x, size.y < 0 ? size.y * -1 : size.y);
		if (this.sourceWidth * this.sourceHeight < 0) {
			draw.setOrientation(3600 - draw.getOrientation());
		}
	}

	@Override
	public void moveTo(float x, float y, Point2 pt) {
		if (pt != null) {
			pt.x = this.currentX;
			pt.y = this.currentY;
		}
		this.currentX = x;
		this.currentY = y;
	}

	/**
	 * Style 1 leaves the Paint untouched and returns false. Style 0 sets the color, and style 2
	 * installs a repeating shader of the hatch tile, with setFlags replacing all existing Paint
	 * flags. Any other non-null style returns true without changes.
	 */
	public boolean applyBrush(Paint style) {
		BmpBrush brush = getBrush();
		// Converter gdi brush to java brush
		if (brush != null) {
			if (brush.getStyle() != 1) {// not Null
				if (brush.getStyle() == 0) {// Solid Brush
					brushColor = brush.getColor();
					style.setColor(brushColor);
				} else if (brush.getStyle() == 2) {// BS_HATCHED
					Shader shader = new BitmapShader(brush.getBitmap(),
							Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
					style.setShader(shader);
					style.setFlags(Paint.ANTI_ALIAS_FLAG | Paint.DITHER_FLAG | Paint.FILTER_BITMAP_FLAG);
				}
				return true;
			}
		}
		return false;
	}
	
	/**
	 * Pen style 5 gives false. Both branches set the color and stroke width, and widths under 2
	 * become 0, which Android draws as a one-pixel hairline.
	 */
	public boolean applyPen(Paint style) {
		Pen pen = getPen();
		// Converter gdi pen to java pen
		if (pen != null) {
			if (pen.getStyle() != 5) {// not Null
				if (pen.getStyle() == 6) {
					penColor = pen.getColor();
					style.setColor(penColor);
					float penWidth = pen.getWidth();
					style.setStrokeWidth(penWidth < 2 ? 0 : penWidth);
				} else {
					penColor = pen.getColor();
					style.setColor(penColor);
					float lineWidth = pen.getWidth();
					style.setStrokeWidth(lineWidth < 2 ? 0 : lineWidth);
				}
				return true;
			}
		}
		return false;
	}

	/**
	 * Values other than 1 and 2 leave the fill type of the path unchanged.
	 */
	public void applyFillRule(Path p) {
		if (fillRule == 2) {
			p.setFillType(Path.FillType.WINDING);
		} else if (fillRule == 1) {
			p.setFillType(Path.FillType.EVEN_ODD);
		}
	}
	
	/**
	 * The two corners are mapped separately and not reordered, so on a y-flipping layer the top of
	 * the RectF can be greater than its bottom.
	 */
	public RectF toRectF(Rect r) {
		Point2 lt = toScreen(r.left, r.top);
		Point2 rb = toScreen(r.right, r.bottom);
		return new RectF(lt.x, lt.y, rb.x, rb.y);
	}
	@Override
	public Object clone() {
		try {
			return (Graphic) super.clone();
		} catch (CloneNotSupportedException ex) {
			throw new InternalError(ex.getMessage());
		}
	}
}
