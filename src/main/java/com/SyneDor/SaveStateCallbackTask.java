/*
 * Reports the document's modified and save flags to the host listener as a save-state action, and
 * does nothing when no listener is set.
 */
package com.SyneDor;

import android.os.Bundle;

class SaveStateCallbackTask implements Runnable {
    final DocumentHost host;
    final boolean modified;
    final boolean save;

    SaveStateCallbackTask(DocumentHost host, boolean modified, boolean save) {
        this.host = host;
        this.modified = modified;
        this.save = save;
    }

    public void run() {
        if(this.host.mListener != null) {
            Bundle data = new Bundle();
            data.putBoolean("modified", this.modified);
            data.putBoolean("save", this.save);
            this.host.mListener.callbackAction(HostCallback.ACTION_SAVE_STATE, data, null);
        }

    }
}
