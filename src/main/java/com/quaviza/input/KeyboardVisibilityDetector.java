/*
 * Infers soft-keyboard visibility on each global layout by comparing the root view's height with
 * the window's visible display frame. Listeners are notified only when the inferred state flips.
 * register attaches the listener and unregister detaches it. While detached, layouts are ignored
 * unless the keyboard is currently marked visible, so a hide can still be reported.
 */
package com.quaviza.input;

import android.graphics.Rect;
import android.os.Build;
import android.view.View;
import android.view.ViewTreeObserver;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

/**
 * 键盘可见性检测器
 */
public class KeyboardVisibilityDetector implements ViewTreeObserver.OnGlobalLayoutListener 
{
    /**
     * This is a raw pixel threshold. For example, a root height of 1920 and a visible frame from 0
     * to 1100 give a difference of 820, so the keyboard counts as shown. A difference of exactly
     * 200 changes nothing, because both tests are strict.
     */
    private static final int DEFAULT_KEYBOARD_HEIGHT = 200;

    private final List listeners = new LinkedList();
    private final View rootView;
    private boolean keyboardVisible;
    /**
     * This starts true, so layouts are ignored until register is called, unless the detector was
     * created with the keyboard marked visible.
     */
    private boolean detached = true;

    public KeyboardVisibilityDetector( View rootView, boolean keyboardVisible ) 
    {
        this.rootView = rootView;
        this.keyboardVisible = keyboardVisible;
    }
    
    public KeyboardVisibilityDetector(View rootView) {
        this(rootView, false);
    }

    /**
     * The listener is removed from the given view's observer, and only on API 16 or later. The
     * detached flag still suppresses most callbacks when removal is skipped.
     */
    public void unregister(View view) {
        if (Build.VERSION.SDK_INT >= 16)
            view.getViewTreeObserver().removeOnGlobalLayoutListener( this );
        detached = true;
    }
    
    public void register() {
        rootView.getViewTreeObserver().addOnGlobalLayoutListener( this );
        detached = false;
    }

    @Override
    public void onGlobalLayout() {
    	if ( detached && !keyboardVisible )
    		return;
    	
        Rect rect = new Rect();
        rootView.getWindowVisibleDisplayFrame( rect );
        int heightDiff = rootView.getRootView().getHeight() - ( rect.bottom - rect.top );
        if( !keyboardVisible && heightDiff > DEFAULT_KEYBOARD_HEIGHT ) {
          	keyboardVisible = true;
            // Listeners receive the visible frame's bottom as screenBottom and its top as
            // visibleTop.
            notifyShown(rect.bottom, rect.top);
        } else if( keyboardVisible && heightDiff < DEFAULT_KEYBOARD_HEIGHT ) {
         	keyboardVisible = false;
            notifyHidden();
        }
    }

    public void addListener(KeyboardListener keyboardListener) {
        listeners.add(keyboardListener);
    }

    private void notifyShown( int screenBottom, int visibleTop )
    {
        // Null entries are skipped. A listener added twice is notified twice.
        for( Iterator iterator = listeners.iterator(); iterator.hasNext(); ) {
            KeyboardListener listener = (KeyboardListener) iterator.next();
            if( listener != null )
                listener.onKeyboardShown(screenBottom, visibleTop);
        }
    }

    private void notifyHidden() {
        for( Iterator iterator = listeners.iterator(); iterator.hasNext(); ) {
            KeyboardListener listener = (KeyboardListener) iterator.next();
            if( listener != null )
                listener.onKeyboardHidden();
        }
    }
}
