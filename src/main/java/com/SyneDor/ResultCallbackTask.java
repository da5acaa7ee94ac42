/*
 * Sends the host listener an integer result as a result action, with the bundle in the third
 * argument and null data.
 */
package com.SyneDor;

import android.os.Bundle;

class ResultCallbackTask implements Runnable {
    final DocumentHost host;
    final int result;

    ResultCallbackTask(DocumentHost host, int result) {
        this.host = host;
        this.result = result;
    }

    public void run() {
        Bundle data = new Bundle();
        data.putInt("result", this.result);
        this.host.mListener.callbackAction(HostCallback.ACTION_RESULT, null, data);
    }
}
