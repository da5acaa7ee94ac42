package com.tencent.mtt.image;

import android.graphics.Bitmap;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the host app's TIFF decoder, which com.quaviza.image.TiffReader loads by reflection
 * and which cannot be had outside that app. It has only the static members TiffReader calls and
 * decodes baseline TIFF in Java: the first image, in strips, uncompressed, PackBits or LZW, with
 * 8-bit grey, RGB or palette samples. A handle is a key into a table of decoded images; 0 means
 * the data could not be decoded.
 */
public class TiffDecoder {

	private static final Map<Long, int[]> pixels = new HashMap<>();
	private static final Map<Long, int[]> sizes = new HashMap<>();
	private static long nextHandle = 1;

	public static boolean loadLibraryIfNeed() {
		return true;
	}

	public static long nativeTiffOpen(String fileName) {
		try (InputStream in = new FileInputStream(fileName)) {
			byte[] data = new byte[(int) new File(fileName).length()];
			int n = 0;
			while (n < data.length) {
				int read = in.read(data, n, data.length - n);
				if (read < 0) {
					break;
				}
				n += read;
			}
			return nativeTiffOpenStream(data);
		} catch (IOException e) {
			return 0;
		}
	}

	public static synchronized long nativeTiffOpenStream(byte[] bytes) {
		try {
			int[] size = new int[2];
			int[] argb = decode(bytes, size);
			long handle = nextHandle++;
			pixels.put(handle, argb);
			sizes.put(handle, size);
			return handle;
		} catch (IOException | RuntimeException e) {
			return 0;
		}
	}

	public static synchronized int nativeTiffGetWidth(long handle) {
		int[] size = sizes.get(handle);
		return size == null ? 0 : size[0];
	}

	public static synchronized int nativeTiffGetHeight(long handle) {
		int[] size = sizes.get(handle);
		return size == null ? 0 : size[1];
	}

	/**
	 * Copies the rectangle (left, top, right, bottom) of the image into the bitmap, taking every
	 * inSampleSize-th pixel (values under 1 take every pixel). Returns 0, or -1 for an unknown
	 * handle.
	 */
	public static synchronized int nativeTiffGetBytes(long handle, Bitmap bitmap, int inSampleSize,
			int left, int top, int right, int bottom) {
		int[] argb = pixels.get(handle);
		int[] size = sizes.get(handle);
		if (argb == null || bitmap == null) {
			return -1;
		}
		int step = Math.max(1, inSampleSize);
		int w = Math.min(bitmap.getWidth(), (Math.min(right, size[0]) - left) / step);
		int h = Math.min(bitmap.getHeight(), (Math.min(bottom, size[1]) - top) / step);
		int[] row = new int[Math.max(0, w)];
		for (int y = 0; y < h; y++) {
			for (int x = 0; x < w; x++) {
				row[x] = argb[(top + y * step) * size[0] + left + x * step];
			}
			bitmap.setPixels(row, 0, w, 0, y, w, 1);
		}
		return 0;
	}

	public static synchronized void nativeTiffClose(long handle) {
		pixels.remove(handle);
		sizes.remove(handle);
	}

	private static int[] decode(byte[] bytes, int[] size) throws IOException {
		ByteBuffer buf = ByteBuffer.wrap(bytes);
		if (bytes.length < 8 || bytes[0] != bytes[1] || (bytes[0] != 'I' && bytes[0] != 'M')) {
			throw new IOException("Not a TIFF file");
		}
		buf.order(bytes[0] == 'I' ? ByteOrder.LITTLE_ENDIAN : ByteOrder.BIG_ENDIAN);
		if (buf.getShort(2) != 42) {
			throw new IOException("Not a TIFF file");
		}
		int ifd = buf.getInt(4);
		int count = buf.getShort(ifd) & 0xffff;
		int width = 0, height = 0, compression = 1, photometric = -1, samples = 1, planar = 1;
		int rowsPerStrip = Integer.MAX_VALUE;
		int[] bits = {1}, offsets = null, byteCounts = null, colorMap = null;
		for (int i = 0; i < count; i++) {
			int entry = ifd + 2 + i * 12;
			int tag = buf.getShort(entry) & 0xffff;
			switch (tag) {
				case 256: width = values(buf, entry)[0]; break;
				case 257: height = values(buf, entry)[0]; break;
				case 258: bits = values(buf, entry); break;
				case 259: compression = values(buf, entry)[0]; break;
				case 262: photometric = values(buf, entry)[0]; break;
				case 273: offsets = values(buf, entry); break;
				case 277: samples = values(buf, entry)[0]; break;
				case 278: rowsPerStrip = values(buf, entry)[0]; break;
				case 279: byteCounts = values(buf, entry); break;
				case 284: planar = values(buf, entry)[0]; break;
				case 320: colorMap = values(buf, entry); break;
				default: break;
			}
		}
		for (int b : bits) {
			if (b != 8) {
				throw new IOException("Only 8-bit samples are decoded");
			}
		}
		if (width <= 0 || height <= 0 || offsets == null || byteCounts == null || planar != 1
				|| (photometric == 2 && samples < 3) || (photometric == 3 && colorMap == null)
				|| photometric < 0 || photometric > 3) {
			throw new IOException("Unsupported TIFF");
		}
		int rowBytes = width * samples;
		byte[] raw = new byte[rowBytes * height];
		int rows = Math.min(rowsPerStrip, height);
		for (int s = 0; s < offsets.length && s * rows < height; s++) {
			int start = s * rows * rowBytes;
			int length = Math.min(rows * rowBytes, raw.length - start);
			int end = Math.min(bytes.length, offsets[s] + byteCounts[s]);
			if (compression == 1) {
				System.arraycopy(bytes, offsets[s], raw, start, Math.min(length, end - offsets[s]));
			} else if (compression == 32773) {
				unpackBits(bytes, offsets[s], end, raw, start, start + length);
			} else if (compression == 5) {
				lzw(bytes, offsets[s], end, raw, start, start + length);
			} else {
				throw new IOException("Unsupported compression " + compression);
			}
		}
		int[] argb = new int[width * height];
		int colors = colorMap == null ? 0 : colorMap.length / 3;
		for (int i = 0; i < argb.length; i++) {
			int p = i * samples;
			int r, g, b;
			if (photometric == 2) {
				r = raw[p] & 0xff;
				g = raw[p + 1] & 0xff;
				b = raw[p + 2] & 0xff;
			} else if (photometric == 3) {
				// colour map values are 16-bit: reds, then greens, then blues
				int index = raw[p] & 0xff;
				r = colorMap[index] >> 8;
				g = colorMap[colors + index] >> 8;
				b = colorMap[2 * colors + index] >> 8;
			} else {
				// 0: white is zero, 1: black is zero
				r = g = b = photometric == 0 ? 255 - (raw[p] & 0xff) : raw[p] & 0xff;
			}
			argb[i] = 0xff000000 | r << 16 | g << 8 | b;
		}
		size[0] = width;
		size[1] = height;
		return argb;
	}

	// BYTE, SHORT or LONG values of an IFD entry, in the entry when they fit in four bytes
	private static int[] values(ByteBuffer buf, int entry) throws IOException {
		int type = buf.getShort(entry + 2) & 0xffff;
		int count = buf.getInt(entry + 4);
		int unit = type == 3 ? 2 : type == 4 ? 4 : 1;
		if (count < 1 || count > buf.capacity() / unit) {
			throw new IOException("Invalid value count " + count);
		}
		int pos = count * unit > 4 ? buf.getInt(entry + 8) : entry + 8;
		int[] values = new int[count];
		for (int i = 0; i < count; i++) {
			values[i] = unit == 2 ? buf.getShort(pos + i * 2) & 0xffff
					: unit == 4 ? buf.getInt(pos + i * 4) : buf.get(pos + i) & 0xff;
		}
		return values;
	}

	private static void unpackBits(byte[] src, int in, int end, byte[] out, int pos, int limit) {
		while (in < end && pos < limit) {
			int n = src[in++];
			if (n >= 0) {
				// n + 1 literal bytes
				for (int i = 0; i <= n && in < end && pos < limit; i++) {
					out[pos++] = src[in++];
				}
			} else if (n != -128 && in < end) {
				// the next byte 1 - n times
				byte value = src[in++];
				for (int i = 0; i < 1 - n && pos < limit; i++) {
					out[pos++] = value;
				}
			}
		}
	}

	// TIFF LZW: codes of 9 to 12 bits, high bit first, 256 clears and 257 ends; the code width
	// grows one code early
	private static void lzw(byte[] src, int in, int end, byte[] out, int pos, int limit) {
		int[] prefix = new int[4096];
		byte[] suffix = new byte[4096];
		int[] length = new int[4096];
		for (int i = 0; i < 256; i++) {
			suffix[i] = (byte) i;
			length[i] = 1;
		}
		byte[] stack = new byte[4096];
		int next = 258, width = 9, previous = -1;
		long bitPos = (long) in * 8;
		while (pos < limit && bitPos + width <= (long) end * 8) {
			int code = 0;
			for (int i = 0; i < width; i++, bitPos++) {
				code = (code << 1) | ((src[(int) (bitPos >> 3)] >> (7 - (int) (bitPos & 7))) & 1);
			}
			if (code == 257) {
				break;
			}
			if (code == 256) {
				next = 258;
				width = 9;
				previous = -1;
				continue;
			}
			if (previous < 0) {
				if (code > 255) {
					break;
				}
				out[pos++] = (byte) code;
				previous = code;
				continue;
			}
			if (code > next) {
				break;
			}
			// a code not yet in the table is the previous string plus its own first byte
			int string = code < next ? code : previous;
			int n = length[string];
			for (int i = n - 1, c = string; i >= 0; i--, c = prefix[c]) {
				stack[i] = suffix[c];
			}
			byte first = stack[0];
			for (int i = 0; i < n && pos < limit; i++) {
				out[pos++] = stack[i];
			}
			if (code == next && pos < limit) {
				out[pos++] = first;
			}
			if (next < 4096) {
				prefix[next] = previous;
				suffix[next] = first;
				length[next] = length[previous] + 1;
				next++;
			}
			if (next >= (1 << width) - 1 && width < 12) {
				width++;
			}
			previous = code;
		}
	}
}
