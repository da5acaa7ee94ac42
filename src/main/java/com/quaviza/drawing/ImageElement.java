/*
 * Draws a bitmap as a fill inside given bounds, loading it from imageData through loadSourceBitmap
 * or from the file at imagePath. The three draw entry points and drawInRect save the canvas,
 * usually clip, and then either tile the bitmap with a BitmapShader when tileSpec is set
 * (drawImage) or stretch it into the padded bounds (drawImageInRect). Loading happens under the
 * instance lock. Afterwards, optional pixel passes (threshold, color replacement, duotone) each
 * produce a new bitmap. A Paint then carries the opacity and a color filter that prefers
 * grayscale, then contrast and brightness, then the base fill modes. Exceptions and out-of-memory
 * errors during loading are caught, so a failed load draws nothing.
 */
package com.quaviza.drawing;

import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.text.TextUtils;

import com.quaviza.error.AppContext;
import com.quaviza.graphics.FilterCanvas;
import com.quaviza.image.TiffReader;
import com.quaviza.metafile.decoder.VectorBitmapDecoder;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

public class ImageElement extends Fill {
    /**
     * Supplies the AssetManager for WMF and EMF decoding, which is passed as null when this is
     * null, and the application context for TIFF decoding.
     */
    protected AppContext context;
    /**
     * The extension picks the decoder in loadBitmap: wmf and emf go to VectorBitmapDecoder, tif
     * and tiff to TiffReader, and anything else to BitmapFactory.
     */
    public String imagePath = null;
    /**
     * When non-null, both draw paths try loadSourceBitmap first; only drawImage falls back to
     * imagePath if that yields null.
     */
    public byte[] imageData = null;
    /**
     * Fractions of the bounds width and height removed from each side in drawImageInRect.
     */
    public Margins padding = null;
    /**
     * Non-null selects tiled drawing through drawImage, using its scale, tile modes and offset.
     */
    public ShaderTransform tileSpec = null;
    /**
     * Fractions of the decoded bitmap cut from each side; left 0.25 and right 0.25 keep the middle
     * half of the width.
     */
    public RectF cropRect = null;
    public boolean grayscale = false;
    public boolean duotone = false;
    /**
     * Only the RGB bytes of the duotone colors are used; alpha comes from each source pixel.
     */
    public int duotoneDark = 0;
    public int duotoneLight = 0;
    /**
     * Set by setAdjustments; brightness 0 with contrast 1 leaves the base fill modes in effect.
     */
    public float brightness = 0;
    public float contrast = 1;
    public boolean replaceColorEnabled = false;
    public int replaceSourceColor = 0;
    public int replaceTargetColor = 0;
    /**
     * Applied only when above 0; divided by 1000 to give a luminance cut in percent.
     */
    public int thresholdLevel = -1;
    /**
     * Mapped to paint alpha as round(opacity × 255), capped at 255, so 0.5 gives 128.
     */
    public float opacity = 1.0f;
    /**
     * Honoured only by drawImageInRect when no override rectangle is given.
     */
    public boolean flipVertical = false;
    public ImageElement(AppContext context) {
        super();
        this.context = context;
    }
    /**
     * Returns null when imagePath is null. The canvas scale converts bounds into pixels, which
     * sizes the vector output and guides the sample size for raster files.
     */
    protected Bitmap loadBitmap(String imagePath, RectF bounds, FilterCanvas canvas) throws IOException {
        Bitmap b = null;
        if (imagePath != null)
        {
            float scaleX = canvas.scaleX;
            float scaleY = canvas.scaleY;
            AssetManager assets = null;
            if (this.context != null)
            {
                assets = this.context.getAssets();
            }
            // A path without a dot skips the extension checks and goes straight to BitmapFactory.
            int extIdx = imagePath.lastIndexOf(".");
            if (extIdx >= 0)
            {
                String ext = imagePath.substring(extIdx + 1, imagePath.length());
                if (ext.equalsIgnoreCase("wmf"))
                {
                    float scale = 1.0f;
                    if (this.cropRect != null)
                    {
                        // The decode width is divided by the visible fraction so that the part
                        // kept after cropping matches the bounds: bounds 100 wide at scaleX 2 with
                        // left and right crop 0.25 give scale 0.5 and w 400, of which 200 pixels
                        // remain.
                        scale = 1.0f - this.cropRect.right - this.cropRect.left;
                    }
                    int w = Math.round((bounds.width() * scaleX) / scale);
                    InputStream in = new FileInputStream(imagePath);
                    VectorBitmapDecoder dec = new VectorBitmapDecoder(assets, in, VectorBitmapDecoder.WMF_FORMAT, w, 0);
                    b = dec.getBitmap();
                    in.close();
                }
                else if (ext.equalsIgnoreCase("emf"))
                {
                    float scale = 1.0f;
                    if (this.cropRect != null)
                    {
                        scale = 1.0f - this.cropRect.right - this.cropRect.left;
                    }
                    int w = Math.round((bounds.width() * scaleX) / scale);
                    InputStream in = new FileInputStream(imagePath);
                    VectorBitmapDecoder dec = new VectorBitmapDecoder(assets, in, VectorBitmapDecoder.EMF_FORMAT, w, 0);
                    b = dec.getBitmap();
                    in.close();
                }
                else if ((ext.equalsIgnoreCase("tif") || ext.equalsIgnoreCase("tiff")) && canvas != null)
                {
                    b = TiffReader.decodeFile(this.context.getApplicationContext(), imagePath);
                }
            }
            // Reached for other extensions, and also when a vector or TIFF decode returns null.
            if (b == null)
            {
                BitmapFactory.Options options = new BitmapFactory.Options();
                // The first decode reads only the dimensions into outWidth and outHeight; the
                // second decodes the pixels using any sample size set.
                options.inJustDecodeBounds = true;
                BitmapFactory.decodeFile(imagePath, options);
                options.inJustDecodeBounds = false;
                int targetWidth = (int)(bounds.width() * scaleX);
                int targetHeight = (int)(bounds.height() * scaleY);
                // Subsampling is considered only when the file exceeds a non-empty target in both
                // width and height.
                if (targetWidth > 0 && targetHeight > 0 && options.outHeight > targetHeight && options.outWidth > targetWidth)
                {
                    options.inSampleSize = calculateSampleSize(options, targetWidth, targetHeight);
                }
                b = BitmapFactory.decodeFile(imagePath, options);
            }
            if (this.cropRect != null && b != null && b.getWidth() > 0 && b.getHeight() > 0)
            {
                Bitmap bmp = b;
                int w = bmp.getWidth();
                int h = bmp.getHeight();
                // The crop in pixels: a 1000-wide bitmap with left 0.25 and right 0.25 gives cropX
                // 250 and cropWidth 500.
                int cropX = (int)(w * this.cropRect.left);
                int cropY = (int)(h * this.cropRect.top);
                int cropWidth = (int)(w * (1 - this.cropRect.right - this.cropRect.left));
                int cropHeight = (int)((1 - this.cropRect.bottom - this.cropRect.top) * h);
                // A crop that lies inside the bitmap is copied directly. Otherwise, for example
                // with negative fractions, the source is drawn shifted by -cropX, -cropY onto a
                // transparent bitmap of the crop size, and uncovered areas stay transparent.
                if (w >= cropX + cropWidth && h >= cropY + cropHeight && cropX >= 0 && cropY >= 0)
                {
                    b = Bitmap.createBitmap(bmp, cropX, cropY, cropWidth, cropHeight);
                }
                else
                {
                    b = Bitmap.createBitmap(cropWidth, cropHeight, Bitmap.Config.ARGB_8888);
                    b.eraseColor(0);
                    Canvas c = new Canvas(b);
                    Paint p = new Paint();
                    p.setAntiAlias(true);
                    p.setFilterBitmap(true);
                    c.drawBitmap(bmp, -cropX, -cropY, p);
                }
                // Bitmap.createBitmap can hand back the source itself when the region is the whole
                // bitmap, so the source is recycled only when a different bitmap was produced.
                if (bmp != b)
                {
                    bmp.recycle();
                }
            }
        }
        return b;
    }
    protected synchronized Bitmap loadSourceBitmap(RectF bounds, FilterCanvas canvas) throws IOException {
        return null;
    }
    /**
     * Chooses a BitmapFactory inSampleSize. For a 4000 × 3000 file and a 1000 × 800 target it
     * starts at floor(4000 / 1000) = 4. The doubled target of 1,600,000 pixels is below
     * 12,000,000, and 12,000,000 / 16 = 750,000 already fits, so 4 is returned. Files under 2000
     * in both dimensions always get 1.
     */
    public static int calculateSampleSize(BitmapFactory.Options options, int targetWidth, int targetHeight)
    {
        // Raw height and width of image
        int sampleSize = 1;
        int height = options.outHeight;
        int width = options.outWidth;
        if (height > targetHeight || width > targetWidth)
        {
            // The ratio is taken along the axis whose target is larger; a sample size that rounds
            // down to 0 becomes 1.
            if (targetHeight > targetWidth)
            {
                sampleSize = (int)Math.floor((float)height / (float)(targetHeight));
            }
            else
            {
                sampleSize = (int)Math.floor((float)width / (float)(targetWidth));
            }
            if (sampleSize == 0)
            {
                sampleSize = 1;
            }
            if (height < 2000 && width < 2000)
            {
                return 1;
            }
            float totalPixels = width * height;
            // Decoding may keep up to twice the target pixel count; when even that exceeds the
            // file, the sample size restarts at 1.
            float totalTargetPixels = targetWidth * targetHeight * 2;
            if (totalTargetPixels > totalPixels)
            {
                sampleSize = 1;
            }
            // Each step raises the sample size until total / size² fits the doubled target; the
            // size <= 100 test stops the growth at 101.
            while (totalPixels / (sampleSize * sampleSize) > totalTargetPixels && sampleSize <= 100)
            {
                sampleSize++;
            }
        }
        // A file under 700 in either dimension is decoded at full size unless the sample size
        // reached 3 or more.
        if ((height < 700 || width < 700) && sampleSize < 3)
        {
            sampleSize = 1;
        }
        return sampleSize;
    }
    @Override
    public void draw(FilterCanvas canvas, RectF bounds)
    {
        // The clip and any transform made while drawing are undone by restore, which still runs
        // because every exception is swallowed.
        canvas.save();
        try
        {
            canvas.clipRect(bounds);
            if (this.tileSpec != null)
            {
                this.drawImage(canvas, bounds, 0);
            }
            else
            {
                this.drawImageInRect(canvas, bounds, 0, null);
            }
        }
        catch (Exception ex) {}
        canvas.restore();
    }
    @Override
    public void drawClipped(FilterCanvas canvas, RectF bounds, Path clip)
    {
        canvas.save();
        try
        {
            // Clips to the path, while the image is still placed and sized by bounds.
            canvas.clipPath(clip);
            if (this.tileSpec != null)
            {
                this.drawImage(canvas, bounds, 0);
            }
            else
            {
                this.drawImageInRect(canvas, bounds, 0, null);
            }
        }
        catch (Exception ex) {}
        canvas.restore();
    }
    @Override
    public void drawClippedAlpha(FilterCanvas canvas, RectF bounds, Path clip, int alphaSource)
    {
        canvas.save();
        try
        {
            canvas.clipPath(clip);
            if (this.tileSpec != null)
            {
                // alphaSource reaches createColorFilter here; draw and drawClipped pass 0.
                this.drawImage(canvas, bounds, alphaSource);
            }
            else
            {
                this.drawImageInRect(canvas, bounds, alphaSource, null);
            }
        }
        catch (Exception ex) {}
        canvas.restore();
    }
    /**
     * Maps each pixel's luminance onto a blend of the two colors and returns a new ARGB_8888
     * bitmap. The input is recycled, so callers must not use it afterwards.
     */
    public static Bitmap applyDuotone(Bitmap bmp, int colorDark, int colorLight)
    {
        int[] remap = new int[256];
        int rd = (colorDark >> 16) & 0xFF;
        int gd = (colorDark >> 8) & 0xFF;
        int bd = colorDark & 0xFF;
        int rl = (colorLight >> 16) & 0xFF;
        int gl = (colorLight >> 8) & 0xFF;
        int bl = colorLight & 0xFF;
        for (int i = 0; i < 256; i++)
        {
            // Level 0 gives mx 1, the pure dark color; level 255 gives mx 1/256, almost pure
            // light. With black and white, level 128 gives mx 0.5 and channel 127.
            float mx = (float)(256 - i) / 256;
            int r = (int)(rd * mx + rl * (1.0f - mx));
            int g = (int)(gd * mx + gl * (1.0f - mx));
            int bl2 = (int)(bd * mx + bl * (1.0f - mx));
            // Masking off alpha lets the source pixel's alpha be ORed in below.
            remap[i] = Color.rgb(r, g, bl2) & 0xFFFFFF;
        }
        int w = bmp.getWidth();
        int h = bmp.getHeight();
        int[] pixels = new int[w * h];
        // The label lets one failing pixel read stop the whole pass; pixels not yet reached stay
        // 0, fully transparent.
        rows:
        for (int y = 0; y < h; y++)
        {
            for (int x = 0; x < w; x++)
            {
                try
                {
                    int rgb = bmp.getPixel(x, y);
                    // weighted luminance (0..255) selects the duotone colour, source alpha is kept
                    long sum = ((77 * ((rgb >> 16) & 0xFF)) + (151 * ((rgb >> 8) & 0xFF)) + (28 * (rgb & 0xFF))) >> 8;
                    pixels[y * w + x] = ((rgb >> 24) & 0xFF) << 24 | (remap[(int)sum]);
                }
                catch (Throwable ex)
                {
                    ex.printStackTrace();
                    break rows;
                }
            }
        }
        bmp.recycle();
        return Bitmap.createBitmap(pixels, w, h, Bitmap.Config.ARGB_8888);
    }
    private void drawImage(FilterCanvas canvas, RectF bounds, int alphaSource)
    {
        if (this.tileSpec != null)
        {
            Paint p = null;
            try
            {
                Bitmap b = null;
                // Loading is serialized on this instance, matching the synchronized
                // loadSourceBitmap.
                synchronized (this)
                {
                    if (this.imageData != null)
                    {
                        b = this.loadSourceBitmap(bounds, canvas);
                    }
                    // Falls back to imagePath when imageData is null or loadSourceBitmap returned
                    // null; an empty path means no bitmap.
                    if (b == null && !TextUtils.isEmpty(this.imagePath))
                    {
                        b = this.loadBitmap(this.imagePath, bounds, canvas);
                    }
                }
                if (b != null)
                {
                    // Unlike drawImageInRect, no threshold pass runs in the tiled path.
                    if (this.replaceColorEnabled)
                    {
                        b = replaceColor(b, this.replaceSourceColor, this.replaceTargetColor);
                    }
                    if (this.duotone)
                    {
                        b = applyDuotone(b, duotoneDark, duotoneLight);
                    }
                    // Resamples the tile itself: a 200 × 100 bitmap with scaleX 0.5 and scaleY 2
                    // becomes 100 × 200.
                    if (tileSpec.scaleX != 1 || tileSpec.scaleY != 1)
                    {
                        float w = b.getWidth();
                        float h = b.getHeight();
                        b = Bitmap.createScaledBitmap(b,
                                (int)(w * tileSpec.scaleX),
                                (int)(h * tileSpec.scaleY), false);
                    }
                    p = new Paint();
                    p.setAntiAlias(true);
                    p.setFilterBitmap(true);
                    p.setShader(new BitmapShader(b, tileSpec.tileModeX, tileSpec.tileModeY));
                    p.setAlpha(Math.min(255, Math.round(this.opacity * 255)));
                    // Translating the shader's local matrix moves the tile origin by the offset;
                    // the tiles still fill whatever rect is drawn.
                    Matrix m = new Matrix();
                    m.postTranslate(tileSpec.offsetX, tileSpec.offsetY);
                    p.getShader().setLocalMatrix(m);
                    ColorFilter cf = this.createColorFilter(alphaSource, canvas.colorFilter);
                    if (cf != null)
                    {
                        p.setColorFilter(cf);
                    }
                }
            }
            catch (Exception ex) { p = null; }
            catch (OutOfMemoryError ex) { p = null; }
            if (p != null)
            {
                // The shader fills the whole bounds; the caller's clip limits what shows.
                canvas.drawRect(bounds, p);
            }
        }
    }
    /**
     * A non-null overrideBounds becomes the destination as given, bypassing padding and
     * flipVertical.
     */
    private void drawImageInRect(FilterCanvas canvas, RectF bounds, int alphaSource, RectF overrideBounds)
    {
        Bitmap b = null;
        try
        {
            synchronized (this)
            {
                // With imageData set, there is no fallback to imagePath here.
                if (this.imageData != null)
                {
                    b = this.loadSourceBitmap(bounds, canvas);
                }
                else
                {
                    b = this.loadBitmap(this.imagePath, bounds, canvas);
                }
            }
            if (b != null)
            {
                float left = bounds.left;
                float right = bounds.right;
                float top = bounds.top;
                float bottom = bounds.bottom;
                // The default -1, and 0, skip the threshold pass.
                if (this.thresholdLevel > 0)
                {
                    b = this.applyThreshold(b, this.thresholdLevel);
                }
                if (this.replaceColorEnabled)
                {
                    b = replaceColor(b, this.replaceSourceColor, this.replaceTargetColor);
                }
                if (this.duotone)
                {
                    b = applyDuotone(b, this.duotoneDark, this.duotoneLight);
                }
                if (this.padding != null && (this.padding.left != 0 || this.padding.top != 0 || this.padding.right != 0 || this.padding.bottom != 0))
                {
                    left = this.padding.left * bounds.width();
                    right = bounds.width() * (1 - this.padding.top);
                    top = bounds.height() * this.padding.right;
                    bottom = bounds.height() * (1 - this.padding.bottom);
                }
                if (b.getWidth() != (int)(right - left) || b.getHeight() != (int)(bottom - top))
                {
                    float xScale = (right - left) / b.getWidth();
                    float yScale = (bottom - top) / b.getHeight();
                }
            }
        }
        catch (Exception | OutOfMemoryError ex)
        {
            b = null;
        }
        if (b != null)
        {
            float left = bounds.left;
            float right = bounds.right;
            float top = bounds.top;
            float bottom = bounds.bottom;
            // Padding is applied as fractions of bounds: bounds from 0 to 200 wide with left 0.25
            // and right 0.25 give left 50 and right 150.
            if (this.padding != null && (this.padding.left != 0 || this.padding.top != 0 || this.padding.right != 0 || this.padding.bottom != 0))
            {
                left = bounds.left + this.padding.left * bounds.width();
                right = bounds.left + bounds.width() * (1 - this.padding.right);
                top = bounds.top + bounds.height() * this.padding.top;
                bottom = bounds.top + bounds.height() * (1 - this.padding.bottom);
            }
            Paint p = new Paint();
            p.setAntiAlias(true);
            p.setFilterBitmap(true);
            p.setDither(true);
            p.setAlpha(Math.min(255, Math.round(this.opacity * 255)));
            ColorFilter cf = this.createColorFilter(alphaSource, canvas.colorFilter);
            if (cf != null)
            {
                p.setColorFilter(cf);
            }
            if (overrideBounds == null)
            {
                // Translating by top + bottom before scale(1, -1) maps y top..bottom onto
                // bottom..top, so the image is drawn upside down.
                if (this.flipVertical)
                {
                    // The translate and scale stay on the canvas; the callers' save and restore
                    // undo them.
                    canvas.translate(0, top + bottom);
                    canvas.scale(1, -1);
                }
                // A null source rect stretches the whole bitmap into the destination, ignoring its
                // aspect ratio.
                canvas.drawBitmap(b, null, new RectF(left, top, right, bottom), p);
            }
            else
            {
                canvas.drawBitmap(b, null, overrideBounds, p);
            }
        }
    }
    /**
     * Returns a new bitmap in which each pixel within 10 of colorFrom on every ARGB channel
     * becomes colorTo, alpha included. The input is recycled.
     */
    private static Bitmap replaceColor(Bitmap inputImage, int colorFrom, int colorTo)
    {
        Bitmap mutableBitmap = null;
        int mWidth = inputImage.getWidth();
        int mHeight = inputImage.getHeight();
        int[] mPixels = new int[mWidth * mHeight];
        // The tolerance is strict: against opaque red (255, 0, 0), a pixel with red 245 matches
        // and red 244 does not.
        int sr = 11;
        int cA = Color.alpha(colorFrom);
        int cR = Color.red(colorFrom);
        int cG = Color.green(colorFrom);
        int cB = Color.blue(colorFrom);
        inputImage.getPixels(mPixels, 0, mWidth, 0, 0, mWidth, mHeight);
        for (int i = 0; i < mHeight; i++)
        {
            for (int j = 0; j < mWidth; j++)
            {
                int color = mPixels[(i * mWidth) + j];
                if (Math.abs(cA - Color.alpha(color)) < sr &&
                    Math.abs(cR - Color.red(color)) < sr &&
                    Math.abs(cG - Color.green(color)) < sr &&
                    Math.abs(cB - Color.blue(color)) < sr)
                {
                    mPixels[(i * mWidth) + j] = colorTo;
                }
                else
                {
                    mPixels[(i * mWidth) + j] = color;
                }
            }
        }
        inputImage.recycle();
        mutableBitmap = Bitmap.createBitmap(mPixels, mWidth, mHeight, Bitmap.Config.ARGB_8888);
        return mutableBitmap;
    }
    private Bitmap applyThreshold(Bitmap inputImage, int threshold)
    {
        int mWidth = inputImage.getWidth();
        int mHeight = inputImage.getHeight();
        int[] mPixels = new int[mWidth * mHeight];
        // Integer division gives a percent: 50000 gives 50, a cut at luminance 0.5. Values below
        // 1000 give 0, so any pixel brighter than pure black turns white.
        int thresh = threshold / 1000;
        inputImage.getPixels(mPixels, 0, mWidth, 0, 0, mWidth, mHeight);
        for (int i = 0; i < mHeight; i++)
        {
            for (int j = 0; j < mWidth; j++)
            {
                int color = mPixels[(i * mWidth) + j];
                // Rec. 709 luma weights; dividing by 255 gives a value from 0 to 1.
                double l = (0.2126 * Color.red(color)) +
                    (0.7152 * Color.green(color)) +
                    (0.0722 * Color.blue(color));
                l /= 255;
                if (l > thresh / 100d)
                {
                    // Each pixel becomes white or black and keeps its alpha.
                    mPixels[(i * mWidth) + j] = Color.argb(Color.alpha(color), 255, 255, 255);
                }
                else
                {
                    mPixels[(i * mWidth) + j] = Color.argb(Color.alpha(color), 0, 0, 0);
                }
            }
        }
        return Bitmap.createBitmap(mPixels, mWidth, mHeight, Bitmap.Config.ARGB_8888);
    }
    /**
     * Inputs are on a 100000 scale. Contrast 50000 gives 1.28 / (1.28 − 0.635) ≈ 1.98, 100000
     * gives about 128, and −50000 gives about 0.50; brightness 50000 gives 127.5. When both are 0,
     * the current values are left untouched.
     */
    public void setAdjustments(float contrast, float brightness)
    {
        if (contrast != 0 || brightness != 0)
        {
            if (contrast >= 0)
            {
                this.contrast = 1.28f / (1.28f - ((contrast / 100000f) * 1.27f));
            }
            else
            {
                this.contrast = (1.28f + ((contrast / 100000f) * 1.27f)) / 1.28f;
            }
            this.brightness = (brightness / 100000f) * 255;
        }
    }
    @Override
    public ColorFilter createColorFilter(int alphaSource, ColorMatrixColorFilter colorize)
    {
        ColorFilter c = null;
        // Grayscale wins over contrast and brightness, and both of these branches ignore
        // alphaSource.
        if (this.grayscale)
        {
            ColorMatrix cm = new ColorMatrix();
            cm.setSaturation(0);
            if (colorize != null)
            {
                cm.postConcat(new ColorMatrix(new float[] {
                    0.5f, 0, 0, 0, 128f,
                    0, 0.5f, 0, 0, 128f,
                    0, 0, 0.5f, 0, 128f,
                    0, 0, 0, 1f, 0
                }));
            }
            c = new ColorMatrixColorFilter(cm);
        }
        else if (this.contrast != 1 || this.brightness != 0)
        {
            // The offset (1 − c) × 128 keeps mid-gray fixed, since 128c + 128(1 − c) = 128, and
            // brightness is scaled by (1 + c) / 2. With c 2 and brightness 0 the offset is −128,
            // so 64 becomes 0 and 192 becomes 256, clamped to 255.
            ColorMatrix cm = new ColorMatrix(new float[] {
                this.contrast, 0, 0, 0, ((1f - this.contrast) * 128f) + ((this.brightness * (1f + this.contrast)) / 2),
                0, this.contrast, 0, 0, ((1f - this.contrast) * 128f) + ((this.brightness * (1f + this.contrast)) / 2),
                0, 0, this.contrast, 0, ((1f - this.contrast) * 128f) + ((this.brightness * (1f + this.contrast)) / 2),
                0, 0, 0, 1f, 0
            });
            if (colorize != null)
            {
                cm.postConcat(new ColorMatrix(new float[] {
                    0.5f, 0, 0, 0, 128f,
                    0, 0.5f, 0, 0, 128f,
                    0, 0, 0.5f, 0, 128f,
                    0, 0, 0, 1f, 0
                }));
            }
            c = new ColorMatrixColorFilter(cm);
        }
        else
        {
            // The base darken and lighten modes apply only when the adjustments are neutral.
            c = super.createColorFilter(alphaSource, colorize);
        }
        return c;
    }
    public void drawInRect(FilterCanvas canvas, RectF bounds, RectF innerBounds) {
        canvas.save();
        try
        {
            // With innerBounds the canvas is not clipped, so the image drawn there may extend past
            // bounds; the tiled path ignores innerBounds.
            if(innerBounds == null) {
                canvas.clipRect(bounds);
            }
            if (this.tileSpec != null)
            {
                this.drawImage(canvas, bounds, 0);
            }
            else
            {
                this.drawImageInRect(canvas, bounds, 0, innerBounds);
            }
        }
        catch (Exception ex) {}
        canvas.restore();
    }
}
