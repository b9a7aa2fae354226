package com.normevex.vocoo.widget.keybord;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * A LinearLayout that tells when the soft keyboard opens or closes: on each layout it compares the
 * window's visible frame with the root view; a gap larger than a threshold is the keyboard, and its
 * height is remembered for the panels shown in its place.
 */
public class KeyboardAwareLinearLayout extends LinearLayout {

    public interface OnKeyboardShownListener {
        void onKeyboardShown();
    }

    public interface OnKeyboardHiddenListener {
        void onKeyboardHidden();
    }

    /** The same listeners under the names the chat screen implements. */
    public interface KeyboardShowListener extends OnKeyboardShownListener { }

    public interface KeyboardStateListener extends OnKeyboardHiddenListener { }

    public interface OnKeyboardStateListener extends OnKeyboardHiddenListener { }

    private final Rect visibleFrame = new Rect();
    private final List<OnKeyboardShownListener> shownListeners = new ArrayList<>();
    private final List<OnKeyboardHiddenListener> hiddenListeners = new ArrayList<>();
    private final List<Runnable> pendingOnClose = new ArrayList<>();
    private final int minKeyboardHeight;
    private boolean keyboardOpen;
    private int keyboardHeight;

    public KeyboardAwareLinearLayout(Context context) {
        this(context, null);
    }

    public KeyboardAwareLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        minKeyboardHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 100, getResources().getDisplayMetrics());
        keyboardHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 260, getResources().getDisplayMetrics());
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        getWindowVisibleDisplayFrame(visibleFrame);
        int gap = getRootView().getHeight() - visibleFrame.bottom;
        if (gap > minKeyboardHeight) {
            keyboardHeight = gap;
            if (!keyboardOpen) {
                keyboardOpen = true;
                for (OnKeyboardShownListener listener : new ArrayList<>(shownListeners)) listener.onKeyboardShown();
            }
        } else if (keyboardOpen) {
            keyboardOpen = false;
            for (OnKeyboardHiddenListener listener : new ArrayList<>(hiddenListeners)) listener.onKeyboardHidden();
            List<Runnable> runs = new ArrayList<>(pendingOnClose);
            pendingOnClose.clear();
            for (Runnable run : runs) run.run();
        }
    }

    /** Registers [listener] for both the keyboard opening and closing. */
    public <T extends OnKeyboardShownListener & OnKeyboardHiddenListener> void addKeyboardListener(T listener) {
        shownListeners.add(listener);
        hiddenListeners.add(listener);
    }

    public boolean isKeyboardOpen() {
        return keyboardOpen;
    }

    /** The last measured keyboard height (a default until the keyboard has opened once). */
    public int getKeyboardHeight() {
        return keyboardHeight;
    }

    /** Runs [runnable] once the keyboard has closed (at once when it is closed already). */
    public void postOnKeyboardClose(Runnable runnable) {
        if (keyboardOpen) {
            pendingOnClose.add(runnable);
        } else {
            runnable.run();
        }
    }
}
