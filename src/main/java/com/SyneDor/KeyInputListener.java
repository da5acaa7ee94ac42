/*
 * Turns hardware key events on the document view into text edits. Digit and letter keys insert
 * characters, a shift key capitalizes the next letter, enter hides the keyboard, and delete
 * removes backward and reposts a redraw.
 */
package com.SyneDor;

import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;

class KeyInputListener implements View.OnKeyListener {
    final DocumentView view;
    private boolean shiftPressed;

    KeyInputListener(DocumentView view) {
        this.view = view;
        this.shiftPressed = false;
    }

    public boolean onKey(View v, int keyCode, KeyEvent ev) {
        boolean handled = false;
        // Action 0 is KeyEvent.ACTION_DOWN, so key releases are ignored.
        if(ev.getAction() == 0) {
            switch(keyCode) {
                case 7:
                case 8:
                case 9:
                case 10:
                case 11:
                case 12:
                case 13:
                case 14:
                case 15:
                case 16:
                    // Key codes 7 to 16 map to digits by subtraction; for example, 10 inserts "3".
                    this.view.insertText(String.valueOf(keyCode - 7));
                    handled = true;
                    break;
                case 29:
                case 30:
                case 31:
                case 32:
                case 33:
                case 34:
                case 35:
                case 36:
                case 37:
                case 38:
                case 39:
                case 40:
                case 41:
                case 42:
                case 43:
                case 44:
                case 45:
                case 46:
                case 47:
                case 48:
                case 49:
                case 50:
                case 51:
                case 52:
                case 53:
                case 54:
                    // Letters map the same way from 29: for example, 31 gives code 2, which
                    // inserts "c", or "C" when shift was pressed. Shift applies to one letter only
                    // and is then cleared.
                    int code = keyCode - 29;
                    int offset = 97;
                    if(this.shiftPressed) {
                        this.shiftPressed = false;
                        offset = 65;
                    }

                    this.view.insertText(String.valueOf((char)(offset + code)));
                    handled = true;
                    break;
                case 59:
                    // Sets shift without consuming the event, so onKey returns false for it; digit
                    // keys leave the flag pending.
                    this.shiftPressed = true;
                    break;
                case 66:
                    this.view.hideKeyboard();
                    handled = true;
                    break;
                case 67:
                    this.view.deleteBackward();
                    // Removing before posting keeps a single redraw queued even when delete
                    // repeats quickly.
                    this.view.mHandler.removeCallbacks(this.view.redrawRunnable);
                    this.view.mHandler.post(this.view.redrawRunnable);
                    handled = true;
            }
        } else if(ev.getAction() == 2 && keyCode == 0) {
            String text = ev.getCharacters();
            if(!TextUtils.isEmpty(text)) {
                this.view.insertText(text);
                handled = true;
            }
        }

        return handled;
    }
}
