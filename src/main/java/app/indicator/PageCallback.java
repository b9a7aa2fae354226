package app.indicator;

public interface PageCallback {
    /**
     * Move and scroll events take the same from, to, ratio and touch-flag arguments.
     */
    void onPageMoved(int from, int to, float ratio, boolean fromTouch);
    void onPageScrolled(int from, int to, float ratio, boolean fromTouch);
    void onPageSelected(int left, int right);
    void onPageReleased(int left, int right);
}
