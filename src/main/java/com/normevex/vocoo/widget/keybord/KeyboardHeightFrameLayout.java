package com.normevex.vocoo.widget.keybord;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * A panel (emoji, extra menu) shown in place of the soft keyboard, at the keyboard's height or the
 * height its provider derives from it. InputAwareLayout shows and hides it.
 */
public class KeyboardHeightFrameLayout extends FrameLayout {

    /** Maps the keyboard height to this panel's height. */
    public interface HeightProvider {
        int heightFor(int keyboardHeight);
    }

    private HeightProvider heightProvider;

    public KeyboardHeightFrameLayout(Context context) {
        this(context, null);
    }

    public KeyboardHeightFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setHeightProvider(HeightProvider provider) {
        this.heightProvider = provider;
    }

    public boolean isShowing() {
        return getVisibility() == VISIBLE;
    }

    void show(int keyboardHeight) {
        ViewGroup.LayoutParams params = getLayoutParams();
        if (params != null) {
            params.height = heightProvider != null ? heightProvider.heightFor(keyboardHeight) : keyboardHeight;
            setLayoutParams(params);
        }
        setVisibility(VISIBLE);
    }

    void hide() {
        setVisibility(GONE);
    }
}
