/*
 * Decodes an image element's stored bytes into a bitmap sized for the target rectangle and canvas
 * scale, then applies any crop. WMF and EMF are rendered by a vector decoder at the pixel width
 * needed, and TIFF is read by TiffReader. Any other type, or a decode that returns null, falls
 * back to BitmapFactory with a sample size. Both methods are synchronized on the instance, so
 * setSourceName cannot change the source while a bitmap is being built.
 */
package com.SyneDor.layout;

import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.TextUtils;

import com.quaviza.error.AppContext;
import com.quaviza.drawing.ImageElement;
import com.quaviza.metafile.decoder.VectorBitmapDecoder;
import com.quaviza.image.TiffReader;
import com.quaviza.graphics.FilterCanvas;

import org.apache.poi.hwpf.usermodel.PictureType;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;

public class PictureRenderer extends ImageElement {
    public PictureType pictureType = null;

    public PictureRenderer(AppContext appContext) {
        super(appContext);
    }

    public synchronized void setSourceName(String str) {
        // The name is taken only while no path is set, and taking it clears imageData.
        if (TextUtils.isEmpty(this.imagePath) && !TextUtils.isEmpty(str)) {
            this.imagePath = str;
            this.imageData = null;
        }
    }

    @Override // com.quaviza.drawing.ImageElement
    protected synchronized Bitmap loadSourceBitmap(RectF rectF, FilterCanvas filterCanvas) throws IOException {
        Bitmap bitmap = null;
        // Without image bytes the result is null.
        if (this.imageData != null) {
            float f = filterCanvas.scaleX;
            float f2 = filterCanvas.scaleY;
            AssetManager assets = this.context != null ? this.context.getAssets() : null;
            Bitmap source;
            if (this.pictureType == PictureType.WMF) {
                // Vector images are rendered wide enough for the uncropped part to fill the
                // rectangle. Crop left 0.1 and right 0.2 leave 0.7, so a 140-unit rectangle at
                // scale 2 asks for 280 / 0.7 = 400 px.
                float visibleWidth = this.cropRect != null ? 1.0f - this.cropRect.right - this.cropRect.left : 1.0f;
                int targetWidth = Math.round(rectF.width() * f / visibleWidth);
                InputStream stream = new ByteArrayInputStream(this.imageData);
                source = new VectorBitmapDecoder(assets, stream, VectorBitmapDecoder.TYPE_WMF, targetWidth, 0).getBitmap();
                stream.close();
            } else if (this.pictureType == PictureType.EMF) {
                float visibleWidth = this.cropRect != null ? 1.0f - this.cropRect.right - this.cropRect.left : 1.0f;
                int targetWidth = Math.round(rectF.width() * f / visibleWidth);
                InputStream stream = new ByteArrayInputStream(this.imageData);
                source = new VectorBitmapDecoder(assets, stream, VectorBitmapDecoder.TYPE_EMF, targetWidth, 0).getBitmap();
                stream.close();
            } else if (this.pictureType == PictureType.TIFF) {
                source = TiffReader.decodeBytes(this.context.getApplicationContext(), this.imageData);
            } else {
                source = null;
            }
            if (source == null) {
                // The first pass reads only the dimensions; reset then rewinds the byte stream to
                // its start for the real decode.
                InputStream openInput = new ByteArrayInputStream(this.imageData);
                BitmapFactory.Options options = new BitmapFactory.Options();
                options.inJustDecodeBounds = true;
                BitmapFactory.decodeStream(openInput, null, options);
                options.inJustDecodeBounds = false;
                int width = (int) (rectF.width() * f);
                int height = (int) (rectF.height() * f2);
                // Downsampling applies only to uncropped images with a positive target size, so
                // cropped images keep full resolution.
                if (this.cropRect == null && width > 0 && height > 0) {
                    options.inSampleSize = calculateSampleSize(options, width, height);
                }
                openInput.reset();
                source = BitmapFactory.decodeStream(openInput, null, options);
                openInput.close();
            }
            if (this.cropRect != null && source != null && source.getWidth() > 0 && source.getHeight() > 0) {
                int width2 = source.getWidth();
                int height2 = source.getHeight();
                // Crop fractions become pixels: on a 400 px wide bitmap with left 0.1 and right
                // 0.2, x starts at 40 and the width is 280.
                int i = (int) (((float) width2) * this.cropRect.left);
                int i2 = (int) (((float) height2) * this.cropRect.top);
                int i3 = (int) (((float) width2) * (1.0f - this.cropRect.right - this.cropRect.left));
                int i4 = (int) ((1.0f - this.cropRect.bottom - this.cropRect.top) * ((float) height2));
                // A crop that reaches past the bitmap or starts at a negative offset is drawn into
                // a new transparent bitmap of the crop size; otherwise a plain subset is taken.
                if (width2 < i3 + i || height2 < i4 + i2 || i < 0 || i2 < 0) {
                    Bitmap createBitmap = Bitmap.createBitmap(i3, i4, Bitmap.Config.ARGB_8888);
                    createBitmap.eraseColor(0);
                    Canvas canvas = new Canvas(createBitmap);
                    Paint paint = new Paint();
                    paint.setAntiAlias(true);
                    paint.setFilterBitmap(true);
                    canvas.drawBitmap(source, (float) (-i), (float) (-i2), paint);
                    bitmap = createBitmap;
                } else {
                    bitmap = Bitmap.createBitmap(source, i, i2, i3, i4);
                }
                // The source is recycled only when a different bitmap was produced, because
                // createBitmap may return the source itself.
                if (bitmap != source) {
                    source.recycle();
                }
            } else {
                bitmap = source;
            }
        }
        return bitmap;
    }
}
