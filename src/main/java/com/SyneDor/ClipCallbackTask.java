/*
 * Sends the host listener a clip action with the rectangle's edges in a bundle, or with null data
 * when no rectangle is given.
 */
package com.SyneDor;

import android.graphics.Rect;
import android.os.Bundle;

class ClipCallbackTask implements Runnable {
    final DocumentHost host;
    final boolean async;
    final Rect rect;

    ClipCallbackTask(DocumentHost host, boolean async, Rect rect) {
        this.host = host;
        this.async = async;
        this.rect = rect;
    }

    public void run() {
        // A non-async report sets clipActive, so later non-async reports are skipped until an
        // async one runs and clears the flag.
        if(!this.host.clipActive || this.async) {
            Bundle data = null;
            if(this.rect != null) {
                data = new Bundle();
                data.putInt("left", this.rect.left);
                data.putInt("top", this.rect.top);
                data.putInt("right", this.rect.right);
                data.putInt("bottom", this.rect.bottom);
            }

            this.host.mListener.callbackAction(HostCallback.ACTION_CLIP, data, Boolean.valueOf(this.async));
            this.host.clipActive = !this.async;
        }

    }
}
