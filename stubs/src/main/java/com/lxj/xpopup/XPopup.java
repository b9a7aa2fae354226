// Stand-in for XPopup's entry class (com.lxj.xpopup.XPopup) and its Builder, with the minified
// builder names the app calls: f0 = isViewMode, S = hasShadowBg, Y = isDestroyOnDismiss,
// n0 = offsetY, F = atView; asCustom(popup) hands the options to the popup, whose K() shows it.
package com.lxj.xpopup;

import android.content.Context;
import android.view.View;

import com.lxj.xpopup.core.BasePopupView;
import com.lxj.xpopup.core.PopupInfo;

public class XPopup {

    private XPopup() {
    }

    public static class Builder {

        private final PopupInfo info = new PopupInfo();

        public Builder(Context context) {
        }

        public Builder f0(boolean isViewMode) {
            info.isViewMode = isViewMode;
            return this;
        }

        public Builder S(boolean hasShadowBg) {
            info.hasShadowBg = hasShadowBg;
            return this;
        }

        public Builder Y(boolean isDestroyOnDismiss) {
            info.isDestroyOnDismiss = isDestroyOnDismiss;
            return this;
        }

        public Builder n0(int offsetY) {
            info.offsetY = offsetY;
            return this;
        }

        public Builder F(View atView) {
            info.atView = atView;
            return this;
        }

        public BasePopupView asCustom(BasePopupView popupView) {
            popupView.popupInfo = info;
            return popupView;
        }
    }
}
