/*
 * Decodes TIFF images into Android bitmaps by calling static methods of an external decoder class,
 * found through the context's class loader and reached by reflection. The static helpers open a
 * file or byte array, read the size, decode the whole image into a full-size ARGB_8888 bitmap,
 * scale it to fit the default display while keeping its aspect ratio, and close the reader. An
 * instance keeps the decoder class and a native handle from openFile or openStream. The getters,
 * readInto and close all depend on that handle and return 0, -1 or nothing when it is zero.
 */
package com.quaviza.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

import java.lang.reflect.Method;

public class TiffReader {
	/**
	 * Returns null when the context is missing, the open fails or either dimension is not
	 * positive; the reader is closed both on early failure and after decoding.
	 */
	public static Bitmap decodeFile(Context context, String filePath) {
		Bitmap bitmap = null;
		if (context == null) {
			return bitmap;
		}

		TiffReader tiffReader = new TiffReader(context);
		boolean result = tiffReader.openFile(filePath);
		final int width = tiffReader.getWidth();
		final int height = tiffReader.getHeight();
		// Opening can succeed yet report zero size, because the getters return 0 when the native
		// call fails, so the size check is folded into the result.
		result &= (width > 0 && height > 0);
		if (!result) {
			tiffReader.close();
			return bitmap;
		}

		DisplayMetrics dm = new DisplayMetrics();
		WindowManager windowManager = (WindowManager) context
				.getSystemService(Context.WINDOW_SERVICE);
		Display display = windowManager.getDefaultDisplay();
		display.getMetrics(dm);
		// The smaller ratio makes the image fit inside the display: a 2000x1000 image on a
		// 1080x1920 display gives min(0.54, 1.92) = 0.54 and a 1080x540 result. Images smaller
		// than the display are enlarged.
		float scale = Math.min((float) dm.widthPixels / width,
				(float) dm.heightPixels / height);

		Rect rect = new Rect(0, 0, width, height);

		try {
			bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
			// The rect covers the whole image; a negative result, including one from a failed
			// reflective call, skips scaling and returns the unscaled bitmap.
			if (tiffReader.readInto(bitmap, -1, rect) >= 0) {
				Bitmap temp = Bitmap.createScaledBitmap(bitmap,
						Math.round(width * scale), Math.round(height * scale),
						true);
				// createScaledBitmap can hand back the same object when the size does not change,
				// so the source is recycled only when a new bitmap was made.
				if (!bitmap.equals(temp)) {
					bitmap.recycle();
				}
				bitmap = temp;
			}
		} catch (OutOfMemoryError e) {
			// Running out of memory is logged, not thrown: the caller gets null if allocation
			// failed, or the unscaled bitmap if scaling failed.
			e.printStackTrace();
		}

		tiffReader.close();

		return bitmap;
	}

	/**
	 * Same flow as decodeFile, but the image is opened from an in-memory byte array.
	 */
	public static Bitmap decodeBytes(Context context, byte[] byteArray) {
		Bitmap bitmap = null;
		if (context == null) {
			return bitmap;
		}

		TiffReader tiffReader = new TiffReader(context);
		boolean result = tiffReader.openStream(byteArray);
		final int width = tiffReader.getWidth();
		final int height = tiffReader.getHeight();
		result &= (width > 0 && height > 0);
		if (!result) {
			tiffReader.close();
			return bitmap;
		}

		DisplayMetrics dm = new DisplayMetrics();
		WindowManager windowManager = (WindowManager) context
				.getSystemService(Context.WINDOW_SERVICE);
		Display display = windowManager.getDefaultDisplay();
		display.getMetrics(dm);
		float scale = Math.min((float) dm.widthPixels / width,
				(float) dm.heightPixels / height);

		Rect rect = new Rect(0, 0, width, height);

		try {
			bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
			if (tiffReader.readInto(bitmap, -1, rect) >= 0) {
				Bitmap temp = Bitmap.createScaledBitmap(bitmap,
						Math.round(width * scale), Math.round(height * scale),
						true);
				if (!bitmap.equals(temp)) {
					bitmap.recycle();
				}
				bitmap = temp;
			}
		} catch (OutOfMemoryError e) {
			e.printStackTrace();
		}

		tiffReader.close();

		return bitmap;
	}

	/**
	 * Set once the decoder's native library loads; every later reflective call goes through it.
	 */
	private Class decoderClass = null;
	/**
	 * Native handle of the open image; 0 means nothing is open, and each method checks it before
	 * calling the decoder.
	 */
	private long tiffHandle = 0;
	Context mContext = null;

	public TiffReader(Context context) {
		mContext = context;
	}

	/**
	 * Tries two decoder class names in turn, has the decoder load its native library, then opens
	 * the file. Returns true only for a non-zero handle; a failed lookup, load or open returns
	 * false instead of throwing.
	 */
	public boolean openFile(String fileName) {
		boolean result = false;
		ClassLoader classLoader = mContext.getClassLoader();
		Class decoderclass = null;
		try {
			decoderclass = classLoader
					.loadClass("com.tencent.smtt.image.tiff.TiffDecoder");
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
			try {
				decoderclass = classLoader
						.loadClass("com.tencent.mtt.image.TiffDecoder");
			} catch (ClassNotFoundException ex) {
				ex.printStackTrace();
			}
		}

		if (decoderclass == null) {
			return result;
		}

		// A null parameter list makes getMethod look up the no-argument method, and the empty
		// varargs array passes no arguments.
		Object loaded = invokeNative(decoderclass, "loadLibraryIfNeed", null);
		// The library must report true before any native method is used; a null from a failed call
		// counts as false.
		result = loaded != null && (Boolean) loaded;
		if (result) {
			Object handle = invokeNative(decoderclass, "nativeTiffOpen",
					new Class[] { String.class }, fileName);
			// A null from a failed reflective call becomes 0, which means not open.
			tiffHandle = handle == null ? 0 : (Long) handle;
			decoderClass = decoderclass;
			result = (tiffHandle != 0);
		}

		return result;
	}

	/**
	 * Same as openFile except the image comes from a byte array through nativeTiffOpenStream.
	 */
	public boolean openStream(byte[] bytes) {
		boolean result = false;
		ClassLoader classLoader = mContext.getClassLoader();
		Class decoderclass = null;
		try {
			decoderclass = classLoader
					.loadClass("com.tencent.smtt.image.tiff.TiffDecoder");
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
			try {
				decoderclass = classLoader
						.loadClass("com.tencent.mtt.image.TiffDecoder");
			} catch (ClassNotFoundException ex) {
				ex.printStackTrace();
			}
		}

		if (decoderclass == null) {
			return result;
		}

		Object loaded = invokeNative(decoderclass, "loadLibraryIfNeed", null);
		result = loaded != null && (Boolean) loaded;
		if (result) {
			Object handle = invokeNative(decoderclass,
					"nativeTiffOpenStream", new Class[] { byte[].class },
					bytes);
			tiffHandle = handle == null ? 0 : (Long) handle;
			decoderClass = decoderclass;
			result = (tiffHandle != 0);
		}

		return result;
	}

	public int getWidth() {
		int width = 0;
		if (tiffHandle != 0) {
			Object value = invokeNative(decoderClass, "nativeTiffGetWidth",
					new Class[] { long.class }, tiffHandle);
			width = value == null ? 0 : (Integer) value;
		}
		return width;
	}

	public int getHeight() {
		int height = 0;
		if (tiffHandle != 0) {
			Object value = invokeNative(decoderClass,
					"nativeTiffGetHeight", new Class[] { long.class },
					tiffHandle);
			height = value == null ? 0 : (Integer) value;
		}
		return height;
	}

	/**
	 * Passes the rect as left, top, right, bottom and returns the decoder's integer result, or -1
	 * when nothing is open, the size is not positive or the call fails.
	 */
	public int readInto(Bitmap bitmap, int inSampleSize, Rect destRect) {
		int result = -1;
		int bitmapWidth = getWidth();
		int bitmapHeight = getHeight();
		if (bitmapWidth > 0 && bitmapHeight > 0 && tiffHandle != 0) {
			Object value = invokeNative(decoderClass, "nativeTiffGetBytes",
					new Class[] { long.class, Bitmap.class, int.class,
							int.class, int.class, int.class, int.class },
					tiffHandle, bitmap, inSampleSize, destRect.left,
					destRect.top, destRect.right, destRect.bottom);
			result = value == null ? -1 : (Integer) value;
		}
		return result;
	}

	/**
	 * Clears the handle, class and context, so afterwards the getters return 0 and readInto
	 * returns -1.
	 */
	public void close() {
		if (tiffHandle != 0) {
			invokeNative(decoderClass, "nativeTiffClose",
					new Class[] { long.class }, tiffHandle);
		}
		tiffHandle = 0;
		decoderClass = null;
		mContext = null;
	}

	// calls a static method of the decoder class; returns null on any failure
	static Object invokeNative(Class decoderclass, String nativeMethod,
			Class[] params, Object... objects) {
		Object result = null;
		try {
			Method method = decoderclass.getMethod(nativeMethod, params);
			method.setAccessible(true);
			// The null receiver invokes the method as static; any thrown error, including one
			// raised inside the decoder, ends in a null result.
			result = method.invoke(null, objects);
		} catch (Throwable e) {
			e.printStackTrace();
		}
		return result;
	}
}
