package app.indicator;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;

public interface PageCallback extends IPagerTitleView {
    /**
     * Move and scroll events take the same from, to, ratio and touch-flag arguments.
     */
    void onPageMoved(int from, int to, float ratio, boolean fromTouch);
    void onPageScrolled(int from, int to, float ratio, boolean fromTouch);
    void onPageSelected(int left, int right);
    void onPageReleased(int left, int right);
}
