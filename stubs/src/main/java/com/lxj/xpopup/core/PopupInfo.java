// Part of the XPopup stand-in (com.lxj.xpopup.core.PopupInfo): the options XPopup.Builder sets on a popup.
package com.lxj.xpopup.core;

import android.view.View;

public class PopupInfo {
    /** Lives in the activity's decor view instead of a Dialog window. */
    public boolean isViewMode = false;
    public boolean hasShadowBg = true;
    /** Drops the content on dismiss, so the next show builds it (and calls E()) again. */
    public boolean isDestroyOnDismiss = false;
    public int offsetY = 0;
    public View atView;
}
