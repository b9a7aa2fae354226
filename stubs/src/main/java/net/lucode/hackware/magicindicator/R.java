// Stands in for MagicIndicator's R: the ids of the navigator's scroll view and title row. The
// stand-in CommonNavigator builds its views in code and gives them these ids, so findViewById on
// the navigator finds them.
package net.lucode.hackware.magicindicator;

import android.view.View;

public final class R {
    public static final class id {
        public static final int scroll_view = View.generateViewId();
        public static final int title_container = View.generateViewId();
    }
}
