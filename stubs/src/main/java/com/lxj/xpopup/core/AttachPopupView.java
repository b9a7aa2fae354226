// Stand-in for XPopup's AttachPopupView (com.lxj.xpopup.core.AttachPopupView): content placed just
// below the builder's atView (plus offsetY), starting at its left edge and kept on screen.
package com.lxj.xpopup.core;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

public abstract class AttachPopupView extends BasePopupView {

    public AttachPopupView(@NonNull Context context) {
        super(context);
    }

    @Override
    protected void placeContent(FrameLayout.LayoutParams params, ViewGroup host) {
        params.gravity = Gravity.TOP | Gravity.START;
        View anchor = popupInfo.atView;
        // Without atView this stub centres the content, where XPopup throws; nor does it flip the
        // popup above the anchor when room below runs short.
        if (anchor == null) {
            params.gravity = Gravity.CENTER;
            return;
        }
        int[] anchorPos = new int[2];
        int[] hostPos = new int[2];
        anchor.getLocationOnScreen(anchorPos);
        host.getLocationOnScreen(hostPos);
        params.topMargin = anchorPos[1] - hostPos[1] + anchor.getHeight() + popupInfo.offsetY;
        params.leftMargin = Math.max(0, anchorPos[0] - hostPos[0]);
        View content = getPopupImplView();
        content.post(() -> {
            int overflow = params.leftMargin + content.getWidth() - getWidth();
            if (overflow > 0) {
                params.leftMargin = Math.max(0, params.leftMargin - overflow);
                content.setLayoutParams(params);
            }
        });
    }
}
