// Stands in for MagicIndicator's R under the minified names the code uses: d = R, d.e_2 = R.id,
// w = R.id.scroll_view, E = R.id.title_container. The stand-in CommonNavigator builds its views in
// code and gives them these ids, so findViewById on the navigator finds them.
package net.lucode.hackware.magicindicator;

import android.view.View;

public final class d {
    public static final class e_2 {
        public static final int w = View.generateViewId();
        public static final int E = View.generateViewId();
    }
}
