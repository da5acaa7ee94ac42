package com.SyneDor;

import android.os.Bundle;

import com.quaviza.error.ErrorCode;

class ValidPassCallbackTask implements Runnable {
    final DocOpenTask task;

    ValidPassCallbackTask(DocOpenTask task) {
        this.task = task;
    }

    public void run() {
        Bundle data = new Bundle();
        // Reports under action 220 whether the password was good: false when the document could
        // not be decrypted with it; skipped without a listener.
        data.putBoolean("validpass", this.task.host.document.getErrorCode() != ErrorCode.DOCUMENT_DECRYPT_FAILED);
        if(this.task.host.mListener != null) {
            this.task.host.mListener.callbackAction(HostCallback.ACTION_VALID_PASS, data, null);
        }

    }
}
