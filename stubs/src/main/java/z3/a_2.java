// Stand-in for Android-PickerView's R (com.bigkoo.pickerview.R, minified z3.a_2): k_2 = R.style,
// f = the picker dialog's window animation (picker_view_slide_anim: slides in from and out to the
// bottom). The style is declared in stubs/src/main/res/values/styles_pickerview.xml; its id is read
// from the app's resource table, which the app build links.
package z3;

import com.blankj.utilcode.util.Utils;

public final class a_2 {

    private a_2() {
    }

    public static final class k_2 {

        public static int f = styleId("picker_view_slide_anim");

        private k_2() {
        }

        private static int styleId(String name) {
            android.app.Application app = Utils.getApp();
            return app.getResources().getIdentifier(name, "style", app.getPackageName());
        }
    }
}
