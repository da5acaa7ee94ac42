package com.SyneDor;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.View;

import com.SyneDor.cache.PageCache;
import com.quaviza.detect.HtmlConverter;
import com.quaviza.error.AppContext;
import com.quaviza.error.ErrorCode;
import com.quaviza.util.FileUtils;
import com.quaviza.util.JobRunner;

import java.io.File;
import java.io.IOException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The reader's controller in a host app: it opens a document off the main thread, shows it in a
 * DocumentView, listens to the view and tells the host app what happens through its
 * HostCallback, on the main thread.
 */
public class DocumentHost implements Document.PageListener {
    private static final String TAG = "DocumentHost";

    Activity mActivity;
    HostCallback mListener;
    final Handler handler = new Handler(Looper.getMainLooper());
    Document document;
    DocumentView view = null;
    /** The password of an encrypted file. */
    String password = null;
    /** Selections may be copied only; mode 5 is copy-only too. */
    boolean viewOnly = false;
    int mode = 0;
    /** The copy menu was hidden for a scroll. */
    boolean clipActive = false;

    private String path = null;
    private final ExecutorService worker = Executors.newSingleThreadExecutor(task -> {
        Thread thread = new Thread(task, "document");
        thread.setDaemon(true);
        return thread;
    });
    /** Decrypts a password-protected .docx (PreloadTask) before it opens. */
    private final JobRunner jobRunner = new JobRunner();
    private int lastPage = -1;
    private boolean scrolling = false;
    private boolean modified = false;
    /** A position saveState gave, to scroll to once the view is laid out; -1 for none. */
    private int restorePosition = -1;

    public DocumentHost(Activity activity, HostCallback listener) {
        this.mActivity = activity;
        this.mListener = listener;
        this.document = new Document(new AppContext(activity));
        this.document.setPageListener(this);
    }

    public Document getDocument() {
        return document;
    }

    /** The view over the open document; null until it is open. */
    public DocumentView getView() {
        return view;
    }

    /** The password to open an encrypted file with: a password-protected .docx or .doc, or zip entries. */
    public void setPassword(String password) {
        this.password = password;
    }

    /**
     * Opens the file off the main thread. On success the host is given the view to show
     * (ACTION_OPENED); a failure comes as ACTION_OPEN_ERROR with the error code. A
     * password-protected .docx is decrypted first (PreloadTask): ACTION_VALID_PASS tells whether
     * the password opened it, and with a wrong one nothing opens. An encrypted .doc or zip entries
     * with a wrong or missing password give validpass false and then DOCUMENT_DECRYPT_FAILED.
     */
    public void openBook(final String path, String format) {
        this.path = path;
        final DocOpenTask task = new DocOpenTask(this, path);
        worker.execute(new Runnable() {
            public void run() {
                if (path != null && HtmlConverter.isEncryptedPackage(path)) {
                    final PreloadTask preload = new PreloadTask(path, password);
                    preload.callback = new OpenResultListener2(DocumentHost.this);
                    handler.post(new Runnable() {
                        public void run() {
                            jobRunner.submit(preload);
                        }
                    });
                    return;
                }
                task.run();
                if (document.isReady()) {
                    handler.post(new Runnable() {
                        public void run() {
                            showView();
                        }
                    });
                }
            }
        });
    }

    private void showView() {
        view = new DocumentView(mActivity, document, this);
        Bundle data = new Bundle();
        data.putInt("pagecount", document.getPageCount());
        mListener.callbackAction(HostCallback.ACTION_OPENED, data, view);
        view.attachListener(this);
        if (restorePosition >= 0) {
            view.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
                public void onLayoutChange(View v, int l, int t, int r, int b, int ol, int ot, int or, int ob) {
                    if (view.getViewWidth() > 0) {
                        view.removeOnLayoutChangeListener(this);
                        scrollToPosition(restorePosition);
                        restorePosition = -1;
                    }
                }
            });
        }
    }

    static void onOpenException(DocumentHost host, Throwable e) {
        Log.e(TAG, "open failed", e);
        notifyOpenError(host, ErrorCode.FILE_OPEN_FAILED);
        host.reportError(ErrorCode.FILE_OPEN_FAILED, "doOpenBook:" + e);
    }

    static void notifyOpenError(final DocumentHost host, final ErrorCode code) {
        host.handler.post(new Runnable() {
            public void run() {
                host.mListener.callbackAction(HostCallback.ACTION_OPEN_ERROR, code.toBundle(), null);
            }
        });
    }

    void reportError(ErrorCode code, String where) {
        Log.w(TAG, where + " " + code);
    }

    /** Closes the document off the main thread, whose worker then ends; ACTION_CLOSED follows. */
    public void closeBook() {
        jobRunner.cancel();
        if (view != null) {
            view.mHandler.removeCallbacksAndMessages(null);
        }
        worker.execute(new DocCloseTask(this, path));
        worker.shutdown();
    }

    /**
     * Lets go of the document, stops the image writer and clears the page cache, the pictures
     * written for the document, the page HTML detection may have left and a decrypted .docx.
     */
    static void closeDocument(final DocumentHost host, String path) {
        host.document.close();
        if (ImageWriterPool.instance != null) {
            ImageWriterPool.instance.stop();
        }
        PageCache.getInstance().clear();
        String temp = System.getProperty("java.io.tmpdir");
        FileUtils.clearDirectory(new File(temp, "images").getPath());
        FileUtils.deletePath(new File(temp, "docreader.html").getPath());
        FileUtils.deletePath(new File(temp, "docreader.docx").getPath());
        host.handler.post(new Runnable() {
            public void run() {
                host.mListener.callbackAction(HostCallback.ACTION_CLOSED, null, null);
            }
        });
    }

    /** Goes to the page (from 0). */
    public void gotoPage(int page) {
        if (view != null) {
            view.setCurrentPageScroll(page);
        }
    }

    /** Scrolls to the point x, y in pixels of the page, y a tenth of the view below its top. */
    public void scrollTo(int page, float x, float y, boolean animate) {
        handler.post(new ScrollCallbackTask(this, page, x, y, animate));
    }

    /**
     * Looks for the text: the count of matches comes as ACTION_RESULT, and the view goes to the
     * first.
     */
    public int find(String query) {
        int count = document.find(query);
        handler.post(new ResultCallbackTask(this, count));
        findNext(true);
        return count;
    }

    /**
     * Goes to the match after the current one (before it without forward), across pages, and
     * makes it the current one; false with none there.
     */
    public boolean findNext(boolean forward) {
        int page = document.selectMatch(forward);
        if (page < 0 || view == null) {
            return page >= 0;
        }
        RectF rect = document.getRenderer(page).getCurrentRect();
        float scale = view.getViewWidth() * view.scale / document.getPageWidth();
        scrollTo(page, rect.left * scale, rect.top * scale, true);
        return true;
    }

    /** Copies the selected text to the clipboard, and answers it. */
    public String copySelection() {
        String text = document.getSelectedText();
        if (text.length() > 0) {
            ClipboardManager clipboard = (ClipboardManager) mActivity.getSystemService(Context.CLIPBOARD_SERVICE);
            clipboard.setPrimaryClip(ClipData.newPlainText("text", text));
        }
        return text;
    }

    /** Continuous editing with a caret and the keyboard, or pages with selection. */
    public void setEditMode(boolean edit) {
        document.setContinuous(edit);
        if (view != null) {
            view.setKeyboardEnabled(edit);
            view.refresh();
        }
    }

    /** Takes the last edit back. */
    public boolean undo() {
        return document.undo();
    }

    /**
     * Writes the edits to the file off the main thread (Document.save); the host hears of it as
     * ACTION_SAVE_STATE: save set once written or with nothing to write, modified whether there
     * were edits; a failed write is save false with the edits left.
     */
    public void save(final String file) {
        worker.execute(new Runnable() {
            public void run() {
                boolean modified;
                boolean saved = true;
                try {
                    modified = document.save(file);
                } catch (IOException e) {
                    Log.e(TAG, "save failed", e);
                    modified = document.isModified();
                    saved = false;
                }
                handler.post(new SaveStateCallbackTask(DocumentHost.this, modified, saved));
            }
        });
    }

    /** Keeps the view's position under "Position". */
    public void saveState(Bundle outState) {
        if (view != null) {
            view.saveState(outState);
        }
    }

    /** Goes back to the position saveState kept, once the view is shown. */
    public void restoreState(Bundle state) {
        if (state != null && state.containsKey("Position")) {
            restorePosition = state.getInt("Position");
            if (view != null && view.getViewWidth() > 0) {
                scrollToPosition(restorePosition);
                restorePosition = -1;
            }
        }
    }

    /**
     * The inverse of the view's saveState: the position is unscaled pixels of a view in portrait,
     * so in landscape it is made pixels of pages as wide as the view.
     */
    private void scrollToPosition(int position) {
        float y = position;
        if (view.getViewWidth() > view.getViewHeight()) {
            float page = view.getPageHeight();
            float gap = page - document.getPageHeight() * view.getViewWidth() / document.getPageWidth();
            y = y / (document.getPageHeight() * view.getViewHeight() / document.getPageWidth() + gap) * page;
        }
        view.scrollTo(0, Math.round(y * view.scale));
        view.invalidate();
    }

    /** A page's tiles are drawn: the view shows them; the host hears of the first edit or its undo. */
    public void onPageRendered(int pageIndex) {
        if (view != null) {
            view.setCurrentPage(pageIndex);
        }
        if (document.isModified() != modified) {
            modified = document.isModified();
            handler.post(new SaveStateCallbackTask(this, modified, false));
        }
    }

    private void send(int action, Bundle data) {
        mListener.callbackAction(action, data, null);
    }

    private static Bundle rectBundle(Rect rect) {
        Bundle data = new Bundle();
        data.putInt("left", rect.left);
        data.putInt("top", rect.top);
        data.putInt("right", rect.right);
        data.putInt("bottom", rect.bottom);
        return data;
    }

    void onPageChanged(int page, int count) {
        if (page != lastPage) {
            lastPage = page;
            Bundle data = new Bundle();
            data.putInt("page", page);
            data.putInt("count", count);
            send(HostCallback.ACTION_PAGE_CHANGED, data);
        }
    }

    void updateSelectionMenu(Rect rect, boolean async) {
        handler.post(new ClipCallbackTask(this, async, rect));
    }

    void updateSelectionHandles(Rect rect, boolean async) {
        handler.post(new SelectionCallbackTask(this, rect, async));
    }

    void onHighlightChanged(Rect rect, boolean async) {
        handler.post(new SelectionCallbackTask(this, rect, async));
    }

    void onTouchPosition(Bundle data) {
        send(HostCallback.ACTION_TOUCH_POSITION, data);
    }

    void onScroll(float ratio) {
    }

    void onScrollBegin(float ratio) {
        if (!scrolling) {
            scrolling = true;
            sendScroll(ratio, false);
        }
    }

    /** The scroll came to rest: a copy menu hidden for it shows again. */
    void onScrollEnd(float ratio) {
        if (scrolling) {
            scrolling = false;
            sendScroll(ratio, true);
            Rect rect = clipActive ? view.getCursorRect(true) : null;
            if (rect != null) {
                updateSelectionMenu(rect, true);
            }
        }
    }

    private void sendScroll(float ratio, boolean end) {
        Bundle data = new Bundle();
        data.putFloat("ratio", ratio);
        data.putBoolean("end", end);
        send(HostCallback.ACTION_SCROLL, data);
    }

    void onSingleTap(int x, int y) {
        Bundle data = new Bundle();
        data.putInt("x", x);
        data.putInt("y", y);
        send(HostCallback.ACTION_TAP, data);
    }

    /** The caret shows: it starts blinking. */
    void onRevealCursor(Rect rect, boolean async) {
        send(HostCallback.ACTION_REVEAL_CURSOR, rectBundle(rect));
        view.scheduleHide();
    }

    void onScaleBegin(float scale) {
        sendScale(scale, false);
    }

    void onScaleEnd(float scale) {
        sendScale(scale, true);
    }

    private void sendScale(float scale, boolean end) {
        Bundle data = new Bundle();
        data.putFloat("scale", scale);
        data.putBoolean("end", end);
        send(HostCallback.ACTION_SCALE, data);
    }
}
