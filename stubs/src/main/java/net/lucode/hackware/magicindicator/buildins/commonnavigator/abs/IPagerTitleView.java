// Stands in for MagicIndicator's IPagerTitleView (net.lucode.hackware.magicindicator), under the
// member names the project's own copy app.indicator.PageCallback gives it. What each call means
// is read from the project's title views (widget/PagerTitleViewWidget).
package net.lucode.hackware.magicindicator.buildins.commonnavigator.abs;

public interface IPagerTitleView {
    /** The title at index stopped being the selected one. */
    void onPageSelected(int index, int totalCount);

    /** The title at index became the selected one. */
    void onPageReleased(int index, int totalCount);

    /** The pager is scrolling away from the title at index. */
    void onPageMoved(int index, int totalCount, float leavePercent, boolean leftToRight);

    /** The pager is scrolling towards the title at index. */
    void onPageScrolled(int index, int totalCount, float enterPercent, boolean leftToRight);
}
