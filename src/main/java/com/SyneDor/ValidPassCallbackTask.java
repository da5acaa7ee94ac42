package com.SyneDor;

import android.os.Bundle;

class ValidPassCallbackTask implements Runnable {
    final DocOpenTask task;

    ValidPassCallbackTask(DocOpenTask task) {
        this.task = task;
    }

    public void run() {
        Bundle data = new Bundle();
        // Always reports validpass true under action 220; skipped without a listener.
        data.putBoolean("validpass", true);
        if(this.task.host.mListener != null) {
            this.task.host.mListener.callbackAction(220, data, (Object)null);
        }

    }
}
