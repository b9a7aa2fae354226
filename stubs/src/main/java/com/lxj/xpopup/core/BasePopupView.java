// Stand-in for XPopup's BasePopupView (com.lxj.xpopup.core.BasePopupView): a full-screen layer that
// holds the popup's content (getImplLayoutId()), shown in the activity's decor view (view mode) or in
// a Dialog. Minified names as the app calls them: K() = show, o() = dismiss, and the hooks
// E() = onCreate (once per content), H() = onShow, F() = onDismiss. A tap outside the content or
// Back dismisses it.
package com.lxj.xpopup.core;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

public abstract class BasePopupView extends FrameLayout {

    public PopupInfo popupInfo = new PopupInfo();
    private View implView;
    private Dialog dialog;
    private boolean showing;

    public BasePopupView(@NonNull Context context) {
        super(context);
        setFocusableInTouchMode(true);
        setOnClickListener(v -> o());
    }

    protected abstract int getImplLayoutId();

    public View getPopupImplView() {
        return implView;
    }

    /** Places the content inside the full-screen layer; subclasses set gravity and margins. */
    protected abstract void placeContent(FrameLayout.LayoutParams params, ViewGroup host);

    /** show() */
    public BasePopupView K() {
        if (showing) {
            return this;
        }
        Activity activity = findActivity(getContext());
        if (activity == null || activity.isFinishing()) {
            return this;
        }
        boolean created = implView != null;
        if (!created) {
            implView = LayoutInflater.from(getContext()).inflate(getImplLayoutId(), this, false);
            implView.setClickable(true);
            addView(implView);
        }
        setBackgroundColor(popupInfo.hasShadowBg ? 0x7F000000 : Color.TRANSPARENT);
        ViewGroup host;
        if (popupInfo.isViewMode) {
            host = (ViewGroup) activity.getWindow().getDecorView();
            host.addView(this, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        } else {
            dialog = new Dialog(activity, android.R.style.Theme_Translucent_NoTitleBar);
            dialog.setContentView(this, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
            Window window = dialog.getWindow();
            if (window != null) {
                window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            }
            dialog.setOnDismissListener(d -> {
                if (showing) {
                    dialog = null;
                    finishDismiss();
                }
            });
            host = (ViewGroup) activity.getWindow().getDecorView();
        }
        placeContent((FrameLayout.LayoutParams) implView.getLayoutParams(), host);
        implView.requestLayout();
        showing = true;
        if (dialog != null) {
            dialog.show();
        }
        requestFocus();
        if (!created) {
            E();
        }
        H();
        return this;
    }

    /** dismiss() */
    public void o() {
        if (!showing) {
            return;
        }
        if (dialog != null) {
            Dialog d = dialog;
            dialog = null;
            d.setOnDismissListener(null);
            d.dismiss();
        } else if (getParent() instanceof ViewGroup) {
            ((ViewGroup) getParent()).removeView(this);
        }
        // Showing and dismissing happen at once here, with no animation, so F() runs straight
        // after removal, unlike XPopup, which animates both and calls onDismiss when the dismiss
        // animation ends.
        finishDismiss();
    }

    private void finishDismiss() {
        showing = false;
        if (popupInfo.isDestroyOnDismiss) {
            removeView(implView);
            implView = null;
        }
        F();
    }

    /** onCreate: the content has just been inflated. */
    protected void E() {
    }

    /** onDismiss */
    protected void F() {
    }

    /** onShow */
    protected void H() {
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && showing) {
            o();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    private static Activity findActivity(Context context) {
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }
}
