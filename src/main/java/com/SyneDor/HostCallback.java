package com.SyneDor;

import android.os.Bundle;

/**
 * What a host app is told by its DocumentHost, on the main thread: an action, its data and an
 * extra. The answer is not read.
 */
public interface HostCallback {
    /** The selection's rect (left, top, right, bottom, supportedit, onlyCopy, getCopyNeedRequest), or null data to hide it; extra the async flag. */
    int ACTION_SELECTION = 20;
    /** modified, save. */
    int ACTION_SAVE_STATE = 104;
    /** validpass: whether the password opened the file. */
    int ACTION_VALID_PASS = 220;
    /** null data; extra a Bundle with the int result (the matches of a find). */
    int ACTION_RESULT = 225;
    /** The copy menu's rect again after a scroll, or null data to hide it while scrolling; extra the async flag. */
    int ACTION_CLIP = 228;
    /** The document is open: pagecount; extra the DocumentView to show. */
    int ACTION_OPENED = 230;
    /** Opening failed: errcode, errmsg and category as ErrorCode.toBundle gives them. */
    int ACTION_OPEN_ERROR = 231;
    /** page (from 0), count. */
    int ACTION_PAGE_CHANGED = 232;
    /** A scroll began (end false) or came to rest (end true): ratio, end. */
    int ACTION_SCROLL = 233;
    /** A pinch began (end false) or ended (end true): scale, end. */
    int ACTION_SCALE = 234;
    /** A tap: x, y. */
    int ACTION_TAP = 235;
    /** Where a tap or drag left the view: touch_x, touch_y, touch_ratio. */
    int ACTION_TOUCH_POSITION = 236;
    /** The caret's rect on the view: left, top, right, bottom. */
    int ACTION_REVEAL_CURSOR = 237;
    /** The document is closed. */
    int ACTION_CLOSED = 238;

    Object callbackAction(int action, Bundle data, Object extra);
}
