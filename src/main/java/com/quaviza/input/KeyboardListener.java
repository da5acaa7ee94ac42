/*
 * Receives soft keyboard shown events with frame bounds, and hidden events.
 */
package com.quaviza.input;

/**
 * 键盘事件监听接口
 */
public interface KeyboardListener {
    void onKeyboardShown(int screenBottom, int visibleTop);

    void onKeyboardHidden();
}
