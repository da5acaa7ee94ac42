package com.quaviza.metafile.decoder;

import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.graphics.RectF;

import com.quaviza.bitmap.header.ExtTextOutRecord;
import com.quaviza.bitmap.header.SmallTextOutRecord;
import com.quaviza.bitmap.view.BitmapInfoHeader;
import com.quaviza.bitmap.view.CanvasPainter;
import com.quaviza.bitmap.view.ObjectTable;
import com.quaviza.bitmap.view.ExtendedPen;
import com.quaviza.bitmap.view.PageTransform;
import com.quaviza.bitmap.view.PresetTable;
import com.quaviza.draw.Element;
import com.quaviza.draw.Point2;
import com.quaviza.draw.style.BmpBrush;
import com.quaviza.draw.style.GlyphRecord;
import com.quaviza.draw.style.PatternBrush;
import com.quaviza.draw.style.TextFont;
import com.quaviza.draw.style.Pen;
import com.quaviza.font.codec.BinaryReader;
import com.quaviza.font.codec.FontCharsets;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;

/**
 * Plays the records of a WMF or EMF file on a CanvasPainter and keeps the result as a bitmap of
 * the given width (a height of 0 keeps the picture's aspect). The page space is 0.01 mm: an EMF's
 * frame, or a WMF's placeable bounding box (else its first window origin and extent) at its units
 * per inch. A record that cannot be read is skipped; a file that is not of the format gives no
 * bitmap.
 */
public class VectorBitmapDecoder {
	public static final int WMF_FORMAT = 1;
	public static final int EMF_FORMAT = 2;
	public static final int TYPE_WMF = WMF_FORMAT;
	public static final int TYPE_EMF = EMF_FORMAT;

	// WMF objects that only take a table slot (palettes, regions)
	private static final Element EMPTY_SLOT = new Element() {
	};

	private AssetManager assets;
	private CanvasPainter painter = new CanvasPainter();
	private ObjectTable objects = new ObjectTable(0);
	private byte[] data;
	private boolean inPath = false;

	public VectorBitmapDecoder(AssetManager assets, InputStream in, int format, int width, int height) {
		this.assets = assets;
		painter.initialize();
		painter.setWidth(width);
		painter.setHeight(height);
		try {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buf = new byte[8192];
			int n;
			while ((n = in.read(buf)) > 0) {
				out.write(buf, 0, n);
			}
			data = out.toByteArray();
			if (format == EMF_FORMAT) {
				playEmf();
			} else if (format == WMF_FORMAT) {
				playWmf();
			}
		} catch (IOException | RuntimeException e) {
			e.printStackTrace();
		}
	}

	public Bitmap getBitmap() {
		return painter.getBitmap();
	}

	private BinaryReader reader(int offset, int length) {
		return new BinaryReader(new ByteArrayInputStream(data, offset, length), ByteOrder.LITTLE_ENDIAN);
	}

	private void playEmf() throws IOException {
		int pos = 0;
		while (pos + 8 <= data.length) {
			BinaryReader rd = reader(pos, 8);
			int type = rd.readInt32();
			int size = rd.readInt32();
			// the first record is the header; every record lies inside the file
			if ((pos == 0 && type != 1) || size < 8 || size > data.length - pos || type == 14) {
				break;
			}
			try {
				playEmfRecord(type, reader(pos + 8, size - 8), pos, size);
			} catch (IOException | RuntimeException e) {
				// a record that cannot be read or drawn is skipped
			}
			pos += size;
		}
	}

	private void playEmfRecord(int type, BinaryReader rd, int pos, int size) throws IOException {
		PageTransform state = painter.getState();
		switch (type) {
			case 1: { // EMR_HEADER
				Rect bounds = rd.readRect();
				Rect frame = rd.readRect();
				rd.skip(16); // signature, version, bytes, records
				int handles = rd.readUnsignedShort();
				rd.skip(14); // reserved, description, palette entries
				int deviceX = rd.readInt32();
				int deviceY = rd.readInt32();
				int millimetersX = rd.readInt32();
				int millimetersY = rd.readInt32();
				state.setBounds(bounds);
				state.setPageRect(frame);
				// device pixels to 0.01 mm
				state.setScaleRatios(deviceX, deviceY, millimetersX, millimetersY);
				objects = new ObjectTable(handles);
				painter.prepareBitmap();
				break;
			}
			case 2: case 3: case 4: case 5: case 6: case 7: case 8:
			case 85: case 86: case 87: case 88: case 89: case 90: case 91: {
				// the 16-bit forms (85..91) follow the 32-bit ones (2..8)
				boolean small = type >= 85;
				int kind = small ? type - 83 : type;
				rd.readRect(); // bounds
				if (kind == 7 || kind == 8) {
					int polys = checkCount(rd.readInt32(), size / 4);
					int count = checkCount(rd.readInt32(), size / 4);
					int[] counts = new int[polys];
					for (int i = 0; i < polys; i++) {
						counts[i] = rd.readInt32();
					}
					Point2[] points = readPoints(rd, count, small, size);
					if (kind == 7) {
						painter.drawPolyPath(counts, points, false);
					} else {
						painter.fillPolyPath(counts, points);
					}
				} else {
					Point2[] points = readPoints(rd, rd.readInt32(), small, size);
					playPoly(kind, points);
				}
				break;
			}
			case 9: { // EMR_SETWINDOWEXTEX
				int x = rd.readInt32();
				painter.setWindowExtent(x, rd.readInt32(), null);
				break;
			}
			case 10: { // EMR_SETWINDOWORGEX
				int x = rd.readInt32();
				painter.setWindowOrigin(x, rd.readInt32(), null);
				break;
			}
			case 11: { // EMR_SETVIEWPORTEXTEX
				int x = rd.readInt32();
				painter.setViewportExtent(x, rd.readInt32(), null);
				break;
			}
			case 12: { // EMR_SETVIEWPORTORGEX
				int x = rd.readInt32();
				painter.setViewportOrigin(x, rd.readInt32(), null);
				break;
			}
			case 17: // EMR_SETMAPMODE
				state.setLayer(rd.readInt32());
				break;
			case 18: // EMR_SETBKMODE
				painter.setBackgroundMode(rd.readInt32());
				break;
			case 19: // EMR_SETPOLYFILLMODE
				painter.setPolygonFillMode(rd.readInt32());
				break;
			case 22: // EMR_SETTEXTALIGN
				painter.setTextAlignment(rd.readInt32());
				break;
			case 24: // EMR_SETTEXTCOLOR
				painter.setTextColor(rd.readColor());
				break;
			case 25: // EMR_SETBKCOLOR
				painter.setBackgroundColor(rd.readColor());
				break;
			case 27: { // EMR_MOVETOEX
				int x = rd.readInt32();
				Point2 p = state.toScreen(x, rd.readInt32());
				painter.moveTo(p.x, p.y, null);
				break;
			}
			case 31: case 32: { // EMR_SCALEVIEWPORTEXTEX, EMR_SCALEWINDOWEXTEX
				int xNum = rd.readInt32();
				int xDenom = rd.readInt32();
				int yNum = rd.readInt32();
				int yDenom = rd.readInt32();
				if (type == 31) {
					state.scaleDisplay(xNum, xDenom, yNum, yDenom, null);
				} else {
					state.scaleLayout(xNum, xDenom, yNum, yDenom, null);
				}
				break;
			}
			case 33: // EMR_SAVEDC
				painter.saveState();
				break;
			case 34: // EMR_RESTOREDC
				painter.restoreState(rd.readInt32());
				break;
			case 35: // EMR_SETWORLDTRANSFORM
				state.setMatrix(rd.readMatrix());
				break;
			case 36: // EMR_MODIFYWORLDTRANSFORM
				state.concatMatrix(rd.readMatrix(), rd.readInt32());
				break;
			case 37: { // EMR_SELECTOBJECT
				int index = rd.readInt32();
				painter.applyElement((index & 0x80000000) != 0 ? PresetTable.getPreset(index) : objects.getObject(index));
				break;
			}
			case 38: { // EMR_CREATEPEN
				int index = rd.readInt32();
				int style = rd.readInt32();
				int width = rd.readInt32();
				rd.readInt32();
				objects.setObject(index, createPen(style, width, rd.readColor()));
				break;
			}
			case 39: { // EMR_CREATEBRUSHINDIRECT
				int index = rd.readInt32();
				int style = rd.readInt32();
				int color = rd.readColor();
				objects.setObject(index, new BmpBrush(style, color, rd.readInt32()));
				break;
			}
			case 40: // EMR_DELETEOBJECT
				objects.setObject(rd.readInt32(), null);
				break;
			case 42: // EMR_ELLIPSE
				painter.drawOval2(rd.readRect());
				break;
			case 43: // EMR_RECTANGLE
				painter.drawRect2(mapRect(rd.readRect()));
				break;
			case 44: { // EMR_ROUNDRECT
				Rect rect = rd.readRect();
				int width = rd.readInt32();
				int height = rd.readInt32();
				Point2 corner = state.transformVector(width, height, false);
				painter.drawRoundRect2(mapRect(rect), Math.abs(corner.x) / 2, Math.abs(corner.y) / 2);
				break;
			}
			case 45: case 55: { // EMR_ARC, EMR_ARCTO
				Rect box = rd.readRect();
				int startX = rd.readInt32();
				int startY = rd.readInt32();
				int endX = rd.readInt32();
				int endY = rd.readInt32();
				painter.drawArcTo(box.left, box.top, box.right, box.bottom, startX, startY, endX, endY, type == 55);
				break;
			}
			case 54: { // EMR_LINETO
				int x = rd.readInt32();
				Point2 p = state.toScreen(x, rd.readInt32());
				painter.lineTo(p.x, p.y);
				break;
			}
			case 59: // EMR_BEGINPATH
				painter.setPathMode(true);
				inPath = true;
				break;
			case 60: // EMR_ENDPATH
				painter.endPathMode();
				inPath = false;
				break;
			case 61: // EMR_CLOSEFIGURE
				painter.closePath();
				break;
			case 62: // EMR_FILLPATH
				painter.fillPath();
				break;
			case 63: // EMR_STROKEANDFILLPATH
				painter.fillAndStrokePath();
				break;
			case 64: // EMR_STROKEPATH
				painter.strokePath();
				break;
			case 67: // EMR_SELECTCLIPPATH
				painter.clipToPath(rd.readInt32());
				break;
			case 68: // EMR_ABORTPATH
				painter.setPathMode(false);
				inPath = false;
				break;
			case 76: case 77: { // EMR_BITBLT, EMR_STRETCHBLT
				rd.readRect(); // bounds
				int x = rd.readInt32();
				int y = rd.readInt32();
				int width = rd.readInt32();
				int height = rd.readInt32();
				int rop = rd.readInt32();
				int srcX = rd.readInt32();
				int srcY = rd.readInt32();
				rd.skip(32); // source transform, background colour, colour usage
				int offBmi = rd.readInt32();
				int sizeBmi = rd.readInt32();
				int offBits = rd.readInt32();
				int sizeBits = rd.readInt32();
				int srcWidth = type == 77 ? rd.readInt32() : width;
				int srcHeight = type == 77 ? rd.readInt32() : height;
				Rect dest = new Rect(x, y, x + width, y + height);
				if (sizeBmi == 0) {
					// no source: a pattern fill with the brush (BLACKNESS is black)
					painter.fillRectWithColor(mapRect(dest), rop == 0x42 ? 0xff000000 : 0xffffffff);
				} else {
					drawDib(pos + offBmi, sizeBmi, pos + offBits, sizeBits,
							new Rect(srcX, srcY, srcX + srcWidth, srcY + srcHeight), dest);
				}
				break;
			}
			case 81: { // EMR_STRETCHDIBITS
				rd.readRect(); // bounds
				int x = rd.readInt32();
				int y = rd.readInt32();
				int srcX = rd.readInt32();
				int srcY = rd.readInt32();
				int srcWidth = rd.readInt32();
				int srcHeight = rd.readInt32();
				int offBmi = rd.readInt32();
				int sizeBmi = rd.readInt32();
				int offBits = rd.readInt32();
				int sizeBits = rd.readInt32();
				rd.skip(8); // colour usage, raster operation
				int width = rd.readInt32();
				int height = rd.readInt32();
				drawDib(pos + offBmi, sizeBmi, pos + offBits, sizeBits,
						new Rect(srcX, srcY, srcX + srcWidth, srcY + srcHeight), new Rect(x, y, x + width, y + height));
				break;
			}
			case 82: { // EMR_EXTCREATEFONTINDIRECTW
				int index = rd.readInt32();
				objects.setObject(index, readFont(rd, true, 64));
				break;
			}
			case 83: case 84: // EMR_EXTTEXTOUTA, EMR_EXTTEXTOUTW
				painter.drawObject(new ExtTextOutRecord(rd, 8, type == 83));
				break;
			case 93: case 94: // EMR_CREATEMONOBRUSH, EMR_CREATEDIBPATTERNBRUSHPT
				objects.setObject(rd.readInt32(), new PatternBrush());
				break;
			case 95: { // EMR_EXTCREATEPEN
				int index = rd.readInt32();
				rd.skip(16); // pattern bitmap offsets and sizes
				int style = rd.readInt32();
				int width = rd.readInt32();
				int brushStyle = rd.readInt32();
				int color = rd.readColor();
				int hatch = rd.readInt32();
				objects.setObject(index, new ExtendedPen(createPen(style, width, color), new BmpBrush(brushStyle, color, hatch)));
				break;
			}
			case 108: // EMR_SMALLTEXTOUT
				painter.drawObject(new SmallTextOutRecord(rd));
				break;
			default:
				break;
		}
	}

	private void playWmf() throws IOException {
		BinaryReader rd = reader(0, data.length);
		int pos = 0;
		Rect box = null;
		int inch = 1440;
		if (rd.readInt32() == 0x9AC6CDD7) {
			// placeable header: handle, bounding box, units per inch, reserved, checksum
			rd.readUnsignedShort();
			int left = rd.readInt16();
			int top = rd.readInt16();
			int right = rd.readInt16();
			int bottom = rd.readInt16();
			box = new Rect(left, top, right, bottom);
			inch = rd.readUnsignedShort();
			pos = 22;
		}
		BinaryReader header = reader(pos, 18);
		int type = header.readUnsignedShort();
		int headerWords = header.readUnsignedShort();
		header.skip(6); // version, size
		int objectCount = header.readUnsignedShort();
		if ((type != 1 && type != 2) || headerWords != 9) {
			return;
		}
		pos += 18;
		if (box == null) {
			box = findWindow(pos);
		}
		if (box == null) {
			return;
		}
		PageTransform state = painter.getState();
		// the box fills the viewport, whose units go to 0.01 mm at the given units per inch
		state.setScaleRatios(inch * 10, inch * 10, 254, 254);
		state.setPageRect(new Rect(0, 0, Math.round(box.width() * 2540f / inch), Math.round(box.height() * 2540f / inch)));
		state.setLayer(8);
		painter.setWindowOrigin(box.left, box.top, null);
		painter.setWindowExtent(box.width(), box.height(), null);
		painter.setViewportExtent(box.width(), box.height(), null);
		objects = new ObjectTable(objectCount);
		while (pos + 6 <= data.length) {
			BinaryReader r = reader(pos, 6);
			long words = r.readUnsignedInt();
			int function = r.readUnsignedShort();
			if (function == 0 || words < 3 || words * 2 > data.length - pos) {
				break;
			}
			int size = (int) words * 2;
			try {
				playWmfRecord(function, reader(pos + 6, size - 6), pos, size);
			} catch (IOException | RuntimeException e) {
				// a record that cannot be read or drawn is skipped
			}
			pos += size;
		}
	}

	// a WMF without a placeable header: its first window origin and extent
	private Rect findWindow(int pos) throws IOException {
		Point2 origin = null;
		Rect box = null;
		while (pos + 6 <= data.length) {
			BinaryReader r = reader(pos, data.length - pos);
			long words = r.readUnsignedInt();
			int function = r.readUnsignedShort();
			if (function == 0 || words < 3 || words * 2 > data.length - pos) {
				break;
			}
			if (function == 0x020B && origin == null) {
				int y = r.readInt16();
				origin = new Point2(r.readInt16(), y);
			} else if (function == 0x020C && box == null) {
				int height = r.readInt16();
				box = new Rect(0, 0, r.readInt16(), height);
			}
			pos += (int) words * 2;
		}
		if (box != null && origin != null) {
			box.offset((int) origin.x, (int) origin.y);
		}
		return box;
	}

	private void playWmfRecord(int function, BinaryReader rd, int pos, int size) throws IOException {
		PageTransform state = painter.getState();
		switch (function) {
			case 0x001E: // META_SAVEDC
				painter.saveState();
				break;
			case 0x0102: // META_SETBKMODE
				painter.setBackgroundMode(rd.readInt16());
				break;
			case 0x0103: // META_SETMAPMODE
				state.setLayer(rd.readInt16());
				break;
			case 0x0106: // META_SETPOLYFILLMODE
				painter.setPolygonFillMode(rd.readInt16());
				break;
			case 0x0127: // META_RESTOREDC
				painter.restoreState(rd.readInt16());
				break;
			case 0x012D: // META_SELECTOBJECT
				painter.applyElement(objects.getObject(rd.readUnsignedShort()));
				break;
			case 0x012E: // META_SETTEXTALIGN
				painter.setTextAlignment(rd.readUnsignedShort());
				break;
			case 0x01F0: // META_DELETEOBJECT
				objects.setObject(rd.readUnsignedShort(), null);
				break;
			case 0x0201: // META_SETBKCOLOR
				painter.setBackgroundColor(rd.readColor());
				break;
			case 0x0209: // META_SETTEXTCOLOR
				painter.setTextColor(rd.readColor());
				break;
			case 0x020B: case 0x020C: case 0x020D: case 0x020E: case 0x0213: case 0x0214: {
				// window origin and extent, viewport origin and extent, line to, move to
				int y = rd.readInt16();
				int x = rd.readInt16();
				if (function == 0x020B) {
					painter.setWindowOrigin(x, y, null);
				} else if (function == 0x020C) {
					painter.setWindowExtent(x, y, null);
				} else if (function == 0x020D) {
					painter.setViewportOrigin(x, y, null);
				} else if (function == 0x020E) {
					painter.setViewportExtent(x, y, null);
				} else {
					Point2 p = state.toScreen(x, y);
					if (function == 0x0213) {
						painter.lineTo(p.x, p.y);
					} else {
						painter.moveTo(p.x, p.y, null);
					}
				}
				break;
			}
			case 0x0410: case 0x0412: { // META_SCALEWINDOWEXT, META_SCALEVIEWPORTEXT
				int yDenom = rd.readInt16();
				int yNum = rd.readInt16();
				int xDenom = rd.readInt16();
				int xNum = rd.readInt16();
				if (function == 0x0410) {
					state.scaleLayout(xNum, xDenom, yNum, yDenom, null);
				} else {
					state.scaleDisplay(xNum, xDenom, yNum, yDenom, null);
				}
				break;
			}
			case 0x0324: // META_POLYGON
				painter.drawPolygon(readPoints(rd, rd.readInt16(), true, size));
				break;
			case 0x0325: // META_POLYLINE
				painter.drawPolyline(readPoints(rd, rd.readInt16(), true, size));
				break;
			case 0x0538: { // META_POLYPOLYGON
				int polys = checkCount(rd.readUnsignedShort(), size / 2);
				int[] counts = new int[polys];
				int count = 0;
				for (int i = 0; i < polys; i++) {
					counts[i] = rd.readUnsignedShort();
					count += counts[i];
				}
				painter.fillPolyPath(counts, readPoints(rd, count, true, size));
				break;
			}
			case 0x041B: // META_RECTANGLE
				painter.drawRect2(mapRect(readWmfRect(rd)));
				break;
			case 0x0418: // META_ELLIPSE
				painter.drawOval2(readWmfRect(rd));
				break;
			case 0x061C: { // META_ROUNDRECT
				int height = rd.readInt16();
				int width = rd.readInt16();
				Point2 corner = state.transformVector(width, height, false);
				painter.drawRoundRect2(mapRect(readWmfRect(rd)), Math.abs(corner.x) / 2, Math.abs(corner.y) / 2);
				break;
			}
			case 0x0817: { // META_ARC
				int endY = rd.readInt16();
				int endX = rd.readInt16();
				int startY = rd.readInt16();
				int startX = rd.readInt16();
				Rect box = readWmfRect(rd);
				painter.drawArcTo(box.left, box.top, box.right, box.bottom, startX, startY, endX, endY, false);
				break;
			}
			case 0x02FA: { // META_CREATEPENINDIRECT
				int style = rd.readUnsignedShort();
				int width = rd.readInt16();
				rd.readInt16();
				addObject(createPen(style, width, rd.readColor()));
				break;
			}
			case 0x02FC: { // META_CREATEBRUSHINDIRECT
				int style = rd.readUnsignedShort();
				int color = rd.readColor();
				addObject(new BmpBrush(style, color, rd.readUnsignedShort()));
				break;
			}
			case 0x02FB: // META_CREATEFONTINDIRECT
				addObject(readFont(rd, false, Math.min(32, size - 6 - 18)));
				break;
			case 0x0142: case 0x01F9: // META_DIBCREATEPATTERNBRUSH, META_CREATEPATTERNBRUSH
				addObject(new PatternBrush());
				break;
			case 0x00F7: case 0x06FF: // META_CREATEPALETTE, META_CREATEREGION
				addObject(EMPTY_SLOT);
				break;
			case 0x0A32: // META_EXTTEXTOUT
				painter.drawObject(new GlyphRecord(rd, size / 2 - 3, textCharset()));
				break;
			case 0x0521: { // META_TEXTOUT
				int count = rd.readInt16();
				byte[] text = rd.readBytes(count + (count & 1));
				int y = rd.readInt16();
				int x = rd.readInt16();
				// played as an EXTTEXTOUT without options, rectangle or widths
				ByteBuffer run = ByteBuffer.allocate(8 + text.length).order(ByteOrder.LITTLE_ENDIAN);
				run.putShort((short) y).putShort((short) x).putShort((short) count).putShort((short) 0).put(text);
				BinaryReader runReader = new BinaryReader(new ByteArrayInputStream(run.array()), ByteOrder.LITTLE_ENDIAN);
				painter.drawObject(new GlyphRecord(runReader, 4 + (count + 1) / 2, textCharset()));
				break;
			}
			case 0x0940: case 0x0B41: case 0x0F43: { // META_DIBBITBLT, META_DIBSTRETCHBLT, META_STRETCHDIB
				rd.readInt32(); // raster operation
				int start = pos + 6 + 4;
				if (function == 0x0F43) {
					rd.readUnsignedShort(); // colour usage
					start += 2;
				}
				int srcHeight = 0;
				int srcWidth = 0;
				if (function != 0x0940) {
					srcHeight = rd.readInt16();
					srcWidth = rd.readInt16();
					start += 4;
				}
				int srcY = rd.readInt16();
				int srcX = rd.readInt16();
				int height = rd.readInt16();
				int width = rd.readInt16();
				int y = rd.readInt16();
				int x = rd.readInt16();
				start += 12;
				if (function == 0x0940) {
					srcHeight = height;
					srcWidth = width;
				}
				int bmiSize = new BitmapInfoHeader(reader(start, pos + size - start)).getBitsOffset();
				drawDib(start, bmiSize, start + bmiSize, pos + size - start - bmiSize,
						new Rect(srcX, srcY, srcX + srcWidth, srcY + srcHeight), new Rect(x, y, x + width, y + height));
				break;
			}
			default:
				break;
		}
	}

	private void playPoly(int kind, Point2[] points) {
		PageTransform state = painter.getState();
		switch (kind) {
			case 2: // polybezier
				painter.drawCubicCurve(points);
				break;
			case 3: // polygon
				painter.drawPolygon(points);
				break;
			case 4: // polyline
				painter.drawPolyline(points);
				break;
			case 5: { // polybezierto
				if (points.length == 0) {
					break;
				}
				if (inPath) {
					painter.cubicCurveTo(points);
				} else {
					Point2[] curve = new Point2[points.length + 1];
					curve[0] = new Point2(state.getCurrentX(), state.getCurrentY());
					System.arraycopy(points, 0, curve, 1, points.length);
					painter.drawCubicCurve(curve);
				}
				Point2 last = points[points.length - 1];
				state.moveTo(last.x, last.y, null);
				break;
			}
			case 6: // polylineto
				for (Point2 p : points) {
					painter.lineTo(p.x, p.y);
				}
				break;
			default:
				break;
		}
	}

	private static int checkCount(int count, int limit) throws IOException {
		if (count < 0 || count > limit) {
			throw new IOException("Invalid count: " + count);
		}
		return count;
	}

	private Point2[] readPoints(BinaryReader rd, int count, boolean small, int size) throws IOException {
		checkCount(count, size / 4);
		PageTransform state = painter.getState();
		Point2[] points = new Point2[count];
		for (int i = 0; i < count; i++) {
			int x = small ? rd.readInt16() : rd.readInt32();
			int y = small ? rd.readInt16() : rd.readInt32();
			points[i] = state.toScreen(x, y);
		}
		return points;
	}

	private static Rect readWmfRect(BinaryReader rd) throws IOException {
		int bottom = rd.readInt16();
		int right = rd.readInt16();
		int top = rd.readInt16();
		int left = rd.readInt16();
		return new Rect(left, top, right, bottom);
	}

	private RectF mapRect(Rect rect) {
		RectF r = painter.getState().mapRect(rect);
		r.sort();
		return r;
	}

	// the pen width goes to page units; widths under 2 of them draw as hairlines
	private Pen createPen(int style, int width, int color) {
		Point2 size = painter.getState().transformVector(width, width, false);
		return new Pen(style & 0x0F, Math.abs(size.x), color);
	}

	// LOGFONT: 32-bit (EMF) or 16-bit (WMF) sizes, then eight bytes, then the face name
	private TextFont readFont(BinaryReader rd, boolean wide, int nameLength) throws IOException {
		int height = wide ? rd.readInt32() : rd.readInt16();
		int width = wide ? rd.readInt32() : rd.readInt16();
		int escapement = wide ? rd.readInt32() : rd.readInt16();
		int orientation = wide ? rd.readInt32() : rd.readInt16();
		int weight = wide ? rd.readInt32() : rd.readInt16();
		boolean italic = rd.readUnsignedByte() != 0;
		boolean underline = rd.readUnsignedByte() != 0;
		boolean strikeOut = rd.readUnsignedByte() != 0;
		int charSet = rd.readUnsignedByte();
		int outPrecision = rd.readUnsignedByte();
		int clipPrecision = rd.readUnsignedByte();
		int quality = rd.readUnsignedByte();
		int pitchAndFamily = rd.readUnsignedByte();
		byte[] name = rd.readBytes(Math.max(0, nameLength));
		// the face name ends at its first NUL and goes on as UTF-16LE
		int step = wide ? 2 : 1;
		int end = 0;
		while (end + step <= name.length && (name[end] != 0 || (wide && name[end + 1] != 0))) {
			end += step;
		}
		byte[] face = new byte[end];
		System.arraycopy(name, 0, face, 0, end);
		if (!wide) {
			face = FontCharsets.decodeText(face, charSet).getBytes(StandardCharsets.UTF_16LE);
		}
		// the painter hands its first two arguments on as the font's height and width
		return painter.createDrawable(height, width, escapement, orientation, weight, italic, underline, strikeOut,
				charSet, outPrecision, clipPrecision, quality, pitchAndFamily, face, assets);
	}

	private int textCharset() {
		TextFont font = painter.getState().getTextStyle();
		return font != null ? font.getStyleIndex() : 0;
	}

	// a WMF object takes the lowest free slot of the table
	private void addObject(Element element) {
		int index = 0;
		while (objects.getObject(index) != null) {
			index++;
		}
		objects.setObject(index, element);
	}

	// a DIB becomes a BMP file (file header, info header and colours, then the pixels)
	private void drawDib(int bmiStart, int bmiSize, int bitsStart, int bitsSize, Rect src, Rect dest) {
		byte[] file = new byte[14 + bmiSize + bitsSize];
		ByteBuffer header = ByteBuffer.wrap(file).order(ByteOrder.LITTLE_ENDIAN);
		header.put((byte) 'B').put((byte) 'M').putInt(file.length).putInt(0).putInt(14 + bmiSize);
		System.arraycopy(data, bmiStart, file, 14, bmiSize);
		System.arraycopy(data, bitsStart, file, 14 + bmiSize, bitsSize);
		Bitmap bitmap = BitmapFactory.decodeByteArray(file, 0, file.length);
		painter.drawBitmap2(bitmap, src, mapRect(dest));
	}
}
