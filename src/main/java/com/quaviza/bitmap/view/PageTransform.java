/*
 * Converts drawing coordinates and vectors into rounded page positions and sizes, and applies the
 * current brush, pen and polygon fill mode to Android Paint and Path objects. A caller first sets
 * the state with the setters: origin, logical size, display size, offset, scale ratios, layer,
 * page rectangle and an affine Matrix. It then calls toScreen, toOffset, mapRect or
 * transformVector, which read that state in the same order every time: matrix first, then the
 * layer-specific scaling, then the page rectangle. setPageRect must be called before toScreen,
 * because toScreen subtracts pageRect's corner from every point whose logical size is non-zero.
 */
package com.quaviza.bitmap.view;

import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;

import com.quaviza.draw.BitmapSource;
import com.quaviza.draw.DrawContext;
import com.quaviza.draw.Point2;
import com.quaviza.draw.Size;
import com.quaviza.draw.style.BmpBrush;
import com.quaviza.draw.style.PatternBrush;
import com.quaviza.draw.style.TextFont;
import com.quaviza.draw.style.Pen;

public class PageTransform extends DrawContext implements Cloneable {

	private static int DEFAULT_SIZE = 32;

	private static int MARGIN = 4;
	private static float CM_PER_INCH = 2.54f;
	private static float SCALE_FACTOR = 1.44f;

	/**
	 * This is only ever assigned 1 here, so toScreen and transformVector always take their layer
	 * branches.
	 */
	private int unitMode = 1;

    private Rect bounds = null;
    private Rect pageRect = null;

	private int baseWidth = 100;
	private int baseHeight = 100;
    private int scaleNumX = 1;
    private int scaleNumY = 1;

	private int originX = 0;
	private int originY = 0;
    private int logicalWidth = 1;
    private int logicalHeight = 1;

	private float scaleX = 1.0f;
	private float scaleY = 1.0f;
	private double ratioX = 1.0;
	private double ratioY = 1.0;
	private int offsetX = 0;
	private int offsetY = 0;

    private int displayWidth = 1;
    private int displayHeight = 1;
    private float displayScaleX = 1.0f;
    private float displayScaleY = 1.0f;

	@SuppressWarnings("unused")
    private int unusedValue = 0;
	@SuppressWarnings("unused")
    private int unusedFlag = 0;

	private int polygonFillMode = 1;
	private int defaultFontSize = 13;
	private int fillColor = 0;
	private int strokeColor = 0;
	private PatternBrush patternBrush = null;

	private Matrix mMatrix = new Matrix();

	private boolean sizeSet = false;
	private boolean displaySizeSet = false;

	public PageTransform(BitmapSource pBitmapInfo) {
	}

	public void setBounds(Rect r) {
        bounds = r;
    }

    // in layer 7 the display size follows origin and size unless it was set explicitly
    private void updateLayout() {
        // Shifting by 4 floors the value after dividing by 16, and the height is negated. For
        // example, logicalWidth 1600, originX 0, logicalHeight 1600 and originY 0 give a display
        // size of 100 by -100. Passing false keeps displaySizeSet clear, so later origin and size
        // changes keep updating it.
        if (!displaySizeSet && layer == 7) {
            applyDisplaySize((logicalWidth + originX) >> 4,
                    -((logicalHeight - originY) >> 4), null, false);
        }
    }

	/**
	 * The previous origin is written into size before it is replaced. Setting sizeSet stops
	 * setLayer(1) from later overwriting the logical size with the display size.
	 */
	public void setOrigin(int x, int y, Point2 size) {
		if( size != null ) {
			size.x = this.originX;
			size.y = this.originY;
		}
		originX = x;
		originY = y;
        updateLayout();
        sizeSet = true;
	}

	/**
	 * The old logical size is reported even when a zero argument makes the method return early.
	 * Only layers 7 and 8 store the new size.
	 */
	public void setSize(int px,int py, Size size) {
		if( size != null ) {
			size.width = logicalWidth;
			size.height = logicalHeight;
		}
		if (px == 0 || py == 0) return;

		switch (layer) {
			case 7:
			case 8:
				logicalWidth = px;
				logicalHeight = py;
                updateLayout();
                sizeSet = true;
				break;
		}
	}

    public void setPolygonFillMode(int mode) {
		polygonFillMode = mode;
	}

	/**
	 * The factor is cumulative, and the logical size is multiplied by the running total rather
	 * than by this call's ratio. Two calls with 2/1 take scaleX to 2 and then 4, and take a width
	 * of 10 to 20 and then 80.
	 */
	public void scaleLayout(int hNum, int hDen, int vNum, int vDen, Size size) {
		scaleX = scaleX * hNum / hDen;
		scaleY = scaleY * vNum / vDen;

		logicalWidth = Math.round(logicalWidth * scaleX);
		logicalHeight = Math.round(logicalHeight * scaleY);
	}

	public void setOffset(int px, int py) {
		offsetX = px;
		offsetY = py;
	}


	public void setDisplaySize(int px,int py, Size size) {
        applyDisplaySize(px, py, size, true);
	}

    /**
     * When set is true, displaySizeSet is marked for any non-zero arguments, even in layers that
     * store nothing. This stops updateLayout from driving the display size afterwards.
     */
    private void applyDisplaySize(int px, int py, Size size, boolean set) {
        if( size != null ) {
            size.width = displayWidth;
            size.height = displayHeight;
        }
        if (px == 0 || py == 0) return;

        switch (layer) {
            case 7:
            case 8:
                displayWidth = px;
                displayHeight = py;
                break;
        }
        if (set) displaySizeSet = true;
    }

	/**
	 * This accumulates the same way as scaleLayout, applying the running factor to the current
	 * display size.
	 */
	public void scaleDisplay(int hNum, int hDen, int vNum, int vDen, Size size) {
		displayScaleX = displayScaleX * hNum / hDen;
		displayScaleY = displayScaleY * vNum / vDen;

		displayWidth = Math.round(displayWidth * displayScaleX);
		displayHeight = Math.round(displayHeight * displayScaleY);
	}

	public void setPatternBrush(PatternBrush brush) {
		patternBrush = brush;
	}

	@Override
    public Object clone() {
		try {
			return super.clone();
		}
		catch (CloneNotSupportedException e) {
			throw new InternalError(e.getMessage());
		}
	}

	/**
	 * The return value tells the caller whether to fill at all; the paint colour is cleared to 0
	 * when nothing is to be filled.
	 */
	public boolean applyFill(Paint paint) {
		BmpBrush brush = getBrush();

		// no brush or brush style 1: nothing to fill
		if( brush == null || brush.getStyle() == 1 ) {
			paint.setColor(0);
			return false;
		}

		fillColor = brush.getColor();
		paint.setColor(fillColor);
		return true;
	}

	/**
	 * A null pen strokes in opaque black. Style 5 returns false without touching the paint. Widths
	 * below 2 become 0, which Android Paint draws as a hairline.
	 */
	public boolean applyStroke(Paint paint) {
		Pen pen = getPen();

		if( pen == null ) {
			paint.setColor(0xff000000);
			return true;
		}

		if( pen.getStyle() == 5 ) {
			return false;
		}
		else if( pen.getStyle() == 6 ) {
			strokeColor = pen.getColor();
			paint.setColor(strokeColor);
			float width = pen.getWidth();
			width = width < 2.0f ? 0 : width;

			paint.setStrokeWidth(width);
			return true;
		}
		else {
			strokeColor = pen.getColor();
			paint.setColor(strokeColor);
			float width = pen.getWidth();
			width = width < 2.0f ? 0 : width;

			paint.setStrokeWidth(width);
		}
		return true;
	}

	/**
	 * For any mode other than 1 or 2, the path keeps its existing fill type.
	 */
	public void applyFillType(Path path) {
		if( polygonFillMode == 2 ) {
			path.setFillType(Path.FillType.WINDING);
		}
		else if( polygonFillMode == 1 ) {
			path.setFillType(Path.FillType.EVEN_ODD);
		}
	}

	public void setPageRect(Rect rect) {
		pageRect = rect;
	}

    /**
     * baseWidth and baseHeight become divisors in the default layer branch, and scaleNumX and
     * scaleNumY are also read by setLayer(3). With base 100 and numerator 1, the factor is 1.
     */
    public void setScaleRatios(int w1, int w2, int h1, int h2) {
        baseWidth = w1;
        baseHeight = w2;
        scaleNumX = h1;
        scaleNumY = h2;
    }

    public void setMatrix(Matrix matrix) {
		mMatrix = matrix;
	}

	/**
	 * Modes 2 and 3 work on a copy, so a matrix shared earlier through setMatrix is never mutated.
	 * preConcat applies the given matrix to points before the current one, and postConcat applies
	 * it after. Modes other than 1 to 4 change nothing.
	 */
	public void concatMatrix(Matrix matrix, int mixMode) {
		switch (mixMode) {
		case 1:
			setMatrix(new Matrix());
			break;

		case 2:
			Matrix mat1 = new Matrix(mMatrix);
			mat1.preConcat(matrix);
			setMatrix(mat1);
			break;

		case 3:
			Matrix mat2 = new Matrix(mMatrix);
			mat2.postConcat(matrix);
			setMatrix(mat2);
			break;

		case 4:
			setMatrix(matrix);
			break;
		}
	}

	/**
	 * This requires setPageRect to have been called.
	 */
	public int getPageWidth() {
		return pageRect.width();
	}

	public int getPageHeight() {
		return pageRect.height();
	}

	/**
	 * Layer 1 takes the display size as the logical size unless the origin or size was already
	 * set. Layer 3 derives the logical size from the scale numerators. Every other layer keeps the
	 * current logical size.
	 */
	@Override
	public void setLayer(int pLayer) {
		layer = pLayer;
		if (pLayer == 1 && !sizeSet) {
            logicalWidth = displayWidth;
            logicalHeight = displayHeight;
		}
        else if (pLayer == 3) {
            logicalWidth = scaleNumX * 100;
            logicalHeight = scaleNumY * 100;
        }
	}

	/**
	 * A zero logical dimension returns (0,0) before any division and before pageRect is read.
	 * Layers 2 to 6 flip y about the origin and scale it by a fixed factor; for example, in layer
	 * 4 a dx of 10 becomes 254.
	 */
	@Override
	public Point2 toScreen(float x, float y) {
		float lx;
		float ly;
		Point2 point;

		if (logicalWidth == 0 || logicalHeight == 0)
			return new Point2(0.0f, 0.0f);

		float[] pt = { x, y };
		mMatrix.mapPoints(pt);

		lx = pt[0];
		ly = pt[1];

		if( unitMode == 1 ) {
			switch (layer) {
				case 2: {
					float dx = lx - originX;
					float dy = originY - ly;
					lx = dx * 10.0f + offsetX;
					ly = dy * 10.0f + offsetY;
					break;
				}

				case 3: {
					float dx = lx - originX;
					float dy = originY - ly;
					lx = dx + offsetX;
					ly = dy + offsetY;
					break;
				}

				case 4: {
					float dx = lx - originX;
					float dy = originY - ly;
					dx *= CM_PER_INCH * 10.0f;
					dy *= CM_PER_INCH * 10.0f;
					lx = dx + offsetX;
					ly = dy + offsetY;
					break;
				}

				case 5: {
					float dx = lx - originX;
					float dy = originY - ly;
					dx *= CM_PER_INCH;
					dy *= CM_PER_INCH;
					lx = dx + offsetX;
					ly = dy + offsetY;
					break;
				}

				case 6: {
					float dx = lx - originX;
					float dy = originY - ly;
					dx *= CM_PER_INCH / SCALE_FACTOR;
					dy *= CM_PER_INCH / SCALE_FACTOR;
					lx = dx + offsetX;
					ly = dy + offsetY;
					break;
				}

				default: {
                    // logical size to display size, then to page units
                    float tpx = lx - originX;
                    // Worked example: origin 0, logicalWidth 1000, displayWidth 500, offsetX 10,
                    // scaleNumX 1, baseWidth 100 and x 200 give 100, then 110, then 110 after the
                    // ratio. There is no y flip here, unless displayHeight is negative, as
                    // updateLayout can make it.
                    float tpy = ly - originY;
                    float tp1 = tpx / logicalWidth;
                    float tp2 = tpy / logicalHeight;
                    float tp3 = tp1 * displayWidth;
                    float tp4 = tp2 * displayHeight;
                    float tp5 = tp3 + offsetX;
                    float tp6 = tp4 + offsetY;
                    lx = (float) ((tp5) * (scaleNumX * 100.0 / baseWidth));
                    ly = (float) ((tp6) * (scaleNumY * 100.0 / baseHeight));
                    break;
				}
			}

			lx = lx - pageRect.left;
			ly = ly - pageRect.top;
		}

		point = new Point2(Math.round(lx), Math.round(ly));
		return point;
	}

	/**
	 * Subtracting the mapped origin cancels every translation (matrix, origin, offset, page
	 * corner) and leaves only scaling. Because each point is rounded separately, the result can be
	 * off by one.
	 */
	@Override
	public Point2 toOffset(float x, float y) {
		Point2 p1 = toScreen(0, 0);
		Point2 p2 = toScreen(x, y);
		return new Point2(p2.x - p1.x, p2.y - p1.y);
	}

	/**
	 * The corners are mapped independently and not reordered, so a flipped axis can yield top
	 * greater than bottom.
	 */
	public RectF mapRect(Rect rect) {
		Point2 pt1 = toScreen(rect.left, rect.top);
		Point2 pt2 = toScreen(rect.right, rect.bottom);

		return new RectF(pt1.x, pt1.y, pt2.x, pt2.y);
	}

	public void applyPageInfo(TextFont textFont) {
		float height = textFont.getHeight();
		// a zero height falls back to a default size
		if( height == 0 )
			height = 423.0f;
		else if( height < 0 )
			height = Math.abs(height);

		// Passing false uses only the matrix scale magnitudes, so rotation does not change the
		// font size; the height was made positive first.
		Point2 point = transformVector(textFont.getWidth(), height, false);
		float w2, h2;

		w2 = point.x;
		h2 = point.y;

		if( h2 < 0 )
			h2 *= -1;
		textFont.setSize(w2, h2);

		// a mirrored axis flips the orientation
		if( logicalWidth * logicalHeight < 0 ) {
			textFont.setOrientation(3600 - textFont.getOrientation());
		}
	}

	// flag: apply the matrix's linear part; otherwise only its scale factors
	public Point2 transformVector(float x, float y, boolean flag) {
		// No translation is applied, since these are vectors, and the result is left unrounded.
		// Layers 2 to 6 negate y to match toScreen's flip. With the false flag, scales are column
		// lengths: a 90° rotation scaled by 2 has values[0] 0 and values[3] 2, giving scaleX 2.
		float lx;
		float ly;
		Point2 point;

		if (logicalWidth == 0 || logicalHeight == 0)
			return new Point2(0.0f, 0.0f);

		if (flag) {
			float[] values = new float[9];
			mMatrix.getValues(values);
			lx = (values[0] * x) + (values[1] * y);
			ly = (values[3] * x) + (values[4] * y);
		}
		else {
			float[] values = new float[9];
			mMatrix.getValues(values);
			float tx = values[2];
			float ty = values[5];
			float scaleX = (float)Math.sqrt((values[0] * values[0]) + (values[3] * values[3]));
			float scaleY = (float)Math.sqrt((values[4] * values[4]) + (values[1] * values[1]));

			lx = scaleX * x;
			ly = scaleY * y;
		}

		if (unitMode == 1) {
			switch( layer ) {
				case 2:
					ly *= -10.0f;
					lx *= 10.0f;
					break;

				case 3:
					ly *= -1.0f;
					break;

				case 4:
					lx *= CM_PER_INCH * 10.0f;
					ly *= -CM_PER_INCH * 10.0f;
					break;

				case 5:
					lx *= CM_PER_INCH;
					ly *= -CM_PER_INCH;
					break;

				case 6:
					lx *= CM_PER_INCH / SCALE_FACTOR;
					ly *= -CM_PER_INCH / SCALE_FACTOR;
					break;

				default:
                    // This is the same proportional mapping as toScreen's default branch, but
                    // without origin or offset.
                    float lp1 =  lx / logicalWidth;
                    float lp2 =  ly / logicalHeight;

                    float lp6 =  lp1 * displayWidth;
                    float lp7 =  lp2 * displayHeight;
                    lx = (float) (lp6 * (scaleNumX * 100.0 / baseWidth));
                    ly = (float) (lp7 * (scaleNumY * 100.0 / baseHeight));
                    break;
			}
		}

		point = new Point2(lx, ly);
		return point;
	}

}
