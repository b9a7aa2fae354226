package res;

import com.normevex.vocoo.R;

/**
 * Layout of the app-wide toast style, from the app's generated R.
 */
public final class AppResources {
    private AppResources() { }

    public static final class Layout {
        private Layout() { }
        public static final int toastLayout = R.layout.toast_layout;
    }
}
