/*
 * Connects the soft keyboard to a TextInputTarget. Committed text and backward deletions go
 * straight to the target, and key-down events for delete and digits are translated into target
 * calls. Multiple-key events carrying characters are inserted too. Without a target, or for any
 * other event, the BaseInputConnection defaults handle the input. The committed flag, set by
 * commits and deletions, makes later multiple-key events be consumed without effect.
 */
package com.quaviza.input;

import android.view.KeyEvent;
import android.view.inputmethod.BaseInputConnection;

/**
 * 输入法连接处理
 * 用于接收输入法键盘输入
 */
public class ImeInputConnection extends BaseInputConnection {

    private TextInputTarget target = null;
    private boolean         committed = false;

    /**
     * target must be non-null here because its view is read before the field is assigned.
     */
    public ImeInputConnection(TextInputTarget target, boolean fullEditor) {
        super(target.getView(), false);
        this.target = target;
    }

    @Override
    public boolean commitText(CharSequence text, int newCursorPosition) {
        // Null text is reported as handled without doing anything.
        boolean result = true;
        if (text != null) {
            /*
             * Remember that text was committed, so that a following multiple-key
             * event does not insert it a second time.
             */
            if (target != null) {
                target.insertText(text.toString());
                committed = true;
            } else {
                result = super.commitText(text, newCursorPosition);
            }
        }
        return result;
    }

    @Override
    public boolean deleteSurroundingText(int leftLength, int rightLength) {
        // On the target path only leftLength is applied. For example, leftLength 3 gives three
        // deleteBackward calls.
        boolean result = true;
        if (target != null) {
            for (int i = 0; i < leftLength; i++) {
                target.deleteBackward();
            }
            committed = true;
        } else {
            result = super.deleteSurroundingText(leftLength, rightLength);
        }
        return result;
    }

    @Override
    public boolean sendKeyEvent(KeyEvent event) {
        boolean result = true;
        int keyCode = event.getKeyCode();
        // Only key-down events are translated, so the matching key-up events fall through to the
        // base class.
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            switch (keyCode) {
                case KeyEvent.KEYCODE_DEL:
                    if (target != null) {
                        target.deleteBackward();
                        return true;
                    }
                    break;
                case KeyEvent.KEYCODE_0:
                case KeyEvent.KEYCODE_1:
                case KeyEvent.KEYCODE_2:
                case KeyEvent.KEYCODE_3:
                case KeyEvent.KEYCODE_4:
                case KeyEvent.KEYCODE_5:
                case KeyEvent.KEYCODE_6:
                case KeyEvent.KEYCODE_7:
                case KeyEvent.KEYCODE_8:
                case KeyEvent.KEYCODE_9:
                    if (target != null) {
                        // The digit key codes are consecutive, so subtracting KEYCODE_0 yields the
                        // digit. For example, KEYCODE_7 inserts "7".
                        target.insertText(String.valueOf(keyCode - KeyEvent.KEYCODE_0));
                        return true;
                    }
                    break;
            }
        } else if (event.getAction() == KeyEvent.ACTION_MULTIPLE) {
            // Once text has been committed, multiple-key events are consumed.
            if ( committed )
                return true;
            // A multiple-key event without a key code carries a character string.
            if (event.getKeyCode() == KeyEvent.KEYCODE_UNKNOWN) {
                String chars = event.getCharacters();
                // Non-empty characters are inserted into the target directly.
                if (target != null && ! chars.isEmpty()) {
                    target.insertText(chars);
                    return true;
                }
            }
        }
        // Any event not consumed above gets the BaseInputConnection default handling.
        result = super.sendKeyEvent(event);
        return result;
    }

    @Override
    public CharSequence getTextAfterCursor(int n, int flags) {
        CharSequence ret = null;
        // Any Throwable from the base lookup is printed and replaced by an empty string, so the
        // input method receives text instead of an exception.
        try {
            ret = super.getTextAfterCursor(n,flags);
        } catch (Throwable e) {
            e.printStackTrace();
            ret = "";
        }
        return ret;
    }
}
