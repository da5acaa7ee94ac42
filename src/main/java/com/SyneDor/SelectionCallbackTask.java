/*
 * Reports a selection rectangle and its edit options to the host listener; a null rectangle sends
 * null data.
 */
package com.SyneDor;

import android.graphics.Rect;
import android.os.Bundle;

class SelectionCallbackTask implements Runnable {
    final DocumentHost host;
    final Rect rect;
    final boolean async;

    SelectionCallbackTask(DocumentHost host, Rect rect, boolean async) {
        this.host = host;
        this.rect = rect;
        this.async = async;
    }

    public void run() {
        Bundle data = null;
        if(this.rect != null) {
            boolean editable = false;
            // Editing is allowed only when the document is opened and the global read-only flag is
            // off.
            if(this.host.document != null && this.host.document.isOpened() && !Document.readOnly) {
                editable = true;
            }

            data = new Bundle();
            data.putInt("left", this.rect.left);
            data.putInt("top", this.rect.top);
            data.putInt("right", this.rect.right);
            data.putInt("bottom", this.rect.bottom);
            data.putBoolean("supportedit", true);
            // Copy-only applies in view-only mode, in mode 5, or when editing is not allowed;
            // supportedit and getCopyNeedRequest are always true.
            data.putBoolean("onlyCopy", this.host.viewOnly || this.host.mode == 5 || !editable);
            data.putBoolean("getCopyNeedRequest", true);
        }

        this.host.mListener.callbackAction(HostCallback.ACTION_SELECTION, data, Boolean.valueOf(this.async));
    }
}
