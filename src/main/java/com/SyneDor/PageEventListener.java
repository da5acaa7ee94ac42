/*
 * Keeps the cursor visible when the soft keyboard opens and restores scroll limits when it closes,
 * recording the keyboard state on the view.
 */
package com.SyneDor;

import android.graphics.Rect;

import com.quaviza.input.KeyboardListener;

class PageEventListener implements KeyboardListener {
    final DocumentView view;

    PageEventListener(DocumentView view) {
        this.view = view;
    }

    public void onKeyboardShown(final int keyboardTop, final int totalHeight) {
        Rect cursorRect = this.view.getCursorRect(false);
        if(cursorRect == null) {
            cursorRect = new Rect();
            cursorRect.bottom = (int)(this.view.lastY + 1.0F);
        }

        if(cursorRect.bottom > keyboardTop) {
            // For example, a cursor bottom of 900, keyboard top 700 and height 300 scroll by 550;
            // without a cursor, the last touch Y stands in.
            int deltaY = cursorRect.bottom - keyboardTop + totalHeight + 50;
            this.view.scrollBy(0, deltaY);
        }

        this.view.extraScroll = keyboardTop;
        this.view.keyboardPending = true;
        this.view.flinging = false;
    }

    public void onKeyboardHidden() {
        // Reset before clampScrollY so that the clamp runs with the keyboard state already
        // cleared.
        this.view.extraScroll = -1;
        this.view.clampScrollY();
        this.view.keyboardPending = false;
        this.view.flinging = false;
    }
}
