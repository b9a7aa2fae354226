// Stand-in for Android-PickerView's R (com.bigkoo.pickerview.R): R.style.picker_view_slide_anim is
// the picker dialog's window animation (slides in from and out to the bottom). The style is
// declared in stubs/src/main/res/values/styles_pickerview.xml; its id is read from the app's
// resource table, which the app build links.
package com.bigkoo.pickerview;

import com.blankj.utilcode.util.Utils;

public final class R {

    private R() {
    }

    public static final class style {

        public static int picker_view_slide_anim = styleId("picker_view_slide_anim");

        private style() {
        }

        private static int styleId(String name) {
            android.app.Application app = Utils.getApp();
            return app.getResources().getIdentifier(name, "style", app.getPackageName());
        }
    }
}
