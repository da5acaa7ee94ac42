package com.SyneDor;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.SyneDor.example.ExampleActivity;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

/** Drives the example host under Robolectric: starts it on a file, waits, draws its screen, touches its view. */
final class Screen {
    final ActivityController<ExampleActivity> controller;
    final ExampleActivity activity;
    final DocumentHost host;

    Screen(String path, Bundle saved) {
        this(path, saved, null);
    }

    /** Starts it on a file with the password as its Intent's extra. */
    Screen(String path, Bundle saved, String password) {
        ShadowLog.clear();
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.fromFile(new File(path))).putExtra("password", password);
        controller = Robolectric.buildActivity(ExampleActivity.class, intent);
        if (saved != null) {
            controller.setup(saved);
        } else {
            controller.setup();
        }
        activity = controller.get();
        host = activity.host;
        waitFor(() -> view() != null || !actions(HostCallback.ACTION_OPEN_ERROR).isEmpty()
                || actions(HostCallback.ACTION_VALID_PASS).contains("Bundle[{validpass=false}]"));
    }

    DocumentView view() {
        return host.getView();
    }

    /** The data of each callback of the action, in order ("null" for none). */
    static List<String> actions(int action) {
        List<String> found = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("ExampleActivity")) {
            if (item.msg.startsWith("action " + action + " ")) {
                found.add(item.msg.substring(("action " + action + " ").length()));
            }
        }
        return found;
    }

    static void waitFor(BooleanSupplier condition) {
        for (int i = 0; i < 1000 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            SystemClock.sleep(0);
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** What the screen shows once the pages in view are drawn. */
    Bitmap shot() {
        View decor = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        waitFor(() -> {
            decor.draw(new Canvas(bitmap));
            DocumentView view = view();
            int first = view.getPageIndexAt(view.getScrollY());
            int last = view.getPageIndexAt(view.getScrollY() + view.getHeight() - 1);
            for (int i = first; i <= last; i++) {
                if (!host.document.isPageLoaded(i)) {
                    return false;
                }
            }
            return true;
        });
        decor.draw(new Canvas(bitmap));
        return bitmap;
    }

    /**
     * Touches the view: points are x, y pairs, one event each, 20 ms apart, down first and up
     * last, up after resting upDelay ms.
     */
    long touch(long time, int upDelay, float... points) {
        for (int i = 0; i < points.length; i += 2) {
            boolean up = i == points.length - 2;
            int action = i == 0 ? MotionEvent.ACTION_DOWN : up ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            if (up && upDelay > 20) {
                // the finger rests there before it lifts
                MotionEvent rest = MotionEvent.obtain(time, time + i * 10 + upDelay - 10, MotionEvent.ACTION_MOVE, points[i], points[i + 1], 0);
                view().dispatchTouchEvent(rest);
                rest.recycle();
            }
            MotionEvent event = MotionEvent.obtain(time, time + i * 10 + (up ? upDelay : 0), action, points[i], points[i + 1], 0);
            view().dispatchTouchEvent(event);
            event.recycle();
        }
        shadowOf(Looper.getMainLooper()).idle();
        return time + points.length * 10 + upDelay;
    }
}
