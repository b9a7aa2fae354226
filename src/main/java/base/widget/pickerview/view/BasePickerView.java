package base.widget.pickerview.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;

/**
 * A picker panel pinned to the bottom: either over the decor view, on a dimmed layer that a tap
 * outside dismisses, or in a dialog of its own.
 */
public class BasePickerView {

    protected final Context context;
    /** Holds the picker's own views. */
    protected final FrameLayout contentContainer;
    private final ViewGroup decorView;
    private final FrameLayout overlay;
    private final Dialog dialog;
    private boolean showing;

    public BasePickerView(Context context, ViewGroup decorView, boolean isDialog) {
        this.context = context;
        this.decorView = decorView;
        contentContainer = new FrameLayout(context);
        contentContainer.setBackgroundColor(Color.WHITE);
        contentContainer.setClickable(true);
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM);
        if (isDialog) {
            overlay = null;
            FrameLayout dialogView = new FrameLayout(context);
            dialogView.addView(contentContainer, lp);
            dialog = new Dialog(context);
            dialog.setContentView(dialogView);
            dialog.setCanceledOnTouchOutside(true);
            Window window = dialog.getWindow();
            if (window != null) {
                window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            }
        } else {
            dialog = null;
            overlay = new FrameLayout(context);
            overlay.setBackgroundColor(0x60000000);
            overlay.setOnClickListener(v -> dismiss());
            overlay.addView(contentContainer, lp);
        }
    }

    /** The dialog in dialog mode, else null. */
    public Dialog getDialog() {
        return dialog;
    }

    /** The container of the picker's views. */
    public ViewGroup getDialogContainerLayout() {
        return contentContainer;
    }

    /** Shows the picker; a second call while it shows does nothing. */
    public void show() {
        if (dialog != null) {
            dialog.show();
            return;
        }
        if (showing || decorView == null) {
            return;
        }
        decorView.addView(overlay, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        showing = true;
    }

    public void dismiss() {
        if (dialog != null) {
            dialog.dismiss();
            return;
        }
        if (showing) {
            decorView.removeView(overlay);
            showing = false;
        }
    }
}
