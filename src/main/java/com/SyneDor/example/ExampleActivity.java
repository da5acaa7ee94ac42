package com.SyneDor.example;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import com.SyneDor.DocumentHost;
import com.SyneDor.HostCallback;

/**
 * A short host: opens the .docx its Intent names (the data Uri's path; the extra "password" for a
 * protected one), shows the document's view and logs each action its DocumentHost tells it of.
 */
public class ExampleActivity extends Activity implements HostCallback {
    public DocumentHost host;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        host = new DocumentHost(this, this);
        host.restoreState(savedInstanceState);
        host.setPassword(getIntent().getStringExtra("password"));
        Uri data = getIntent().getData();
        host.openBook(data != null ? data.getPath() : null, "docx");
    }

    @Override
    public Object callbackAction(int action, Bundle data, Object extra) {
        Log.i("ExampleActivity", "action " + action + " " + data + (extra != null ? " " + extra : ""));
        if (action == ACTION_OPENED) {
            setContentView((View) extra);
        }
        return null;
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        host.saveState(outState);
    }

    @Override
    protected void onDestroy() {
        host.closeBook();
        super.onDestroy();
    }
}
