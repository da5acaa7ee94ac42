/*
 * Carries one queued image write: the bytes, picture type, target path, scale factors and the
 * renderer that receives the stored name.
 */
package com.SyneDor;

import android.text.TextUtils;

import com.SyneDor.layout.PictureRenderer;

import org.apache.poi.hwpf.usermodel.PictureType;

public class ImageWriteTask {
    public PictureType pageInfo;
    public byte[] data;
    public String path;
    public float scaleX;
    public float scaleY;
    public PictureRenderer callback;
    final ImageWriterPool pool;

    public ImageWriteTask(ImageWriterPool pool) {
        this.pool = pool;
    }

    /**
     * The worker polls a task that fails this check and drops it without writing it.
     */
    public boolean isValid() {
        return this.data != null && this.callback != null && this.pageInfo != null && !TextUtils.isEmpty(this.path);
    }
}
