package com.normevex.vocoo.widget.keybord;

import android.content.Context;
import android.util.AttributeSet;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

/**
 * The chat root: switches between the soft keyboard and the panels shown in its place
 * (KeyboardHeightFrameLayout), so only one input is open at a time.
 */
public class InputAwareLayout extends KeyboardAwareLinearLayout {

    private KeyboardHeightFrameLayout current;

    public InputAwareLayout(Context context) {
        this(context, null);
    }

    public InputAwareLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** The panel showing now, or null (keyboard or nothing open). */
    public KeyboardHeightFrameLayout getCurrentInput() {
        return current;
    }

    /** Opens [panel] at the keyboard's height; with the keyboard open it closes it first. */
    public void showInput(EditText editText, KeyboardHeightFrameLayout panel) {
        if (isKeyboardOpen()) {
            hideSoftKeyboard(editText, () -> {
                hideAttachedInput(true);
                panel.show(getKeyboardHeight());
                current = panel;
            });
        } else {
            if (current != null && current != panel) current.hide();
            panel.show(getKeyboardHeight());
            current = panel;
        }
    }

    public void showPanel(EditText editText, KeyboardHeightFrameLayout panel) {
        showInput(editText, panel);
    }

    /** Closes the open panel. */
    public void hideAttachedInput(boolean immediate) {
        if (current != null) current.hide();
        current = null;
    }

    /** Closes whatever is open: the keyboard or the panel. */
    public void hideCurrentInput(EditText editText) {
        if (isKeyboardOpen()) {
            hideSoftKeyboard(editText, null);
        } else {
            hideAttachedInput(false);
        }
    }

    /** Opens the keyboard for [editText]; an open panel closes once the keyboard is up. */
    public void showSoftKeyboard(EditText editText) {
        editText.requestFocus();
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) imm.showSoftInput(editText, 0);
        if (current != null) {
            KeyboardHeightFrameLayout panel = current;
            current = null;
            postDelayed(panel::hide, 200);
        }
    }

    /** Closes the keyboard and runs [onClosed] (may be null) once it is closed. */
    public void hideSoftKeyboard(EditText editText, Runnable onClosed) {
        if (onClosed != null) postOnKeyboardClose(onClosed);
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
    }
}
