// Stands in for MagicIndicator's IPagerTitleView: a title in the navigator's row, told when it is
// selected or deselected and while the pager scrolls towards or away from it. What each call means
// is read from the project's title views (widget/PagerTitleViewWidget).
package net.lucode.hackware.magicindicator.buildins.commonnavigator.abs;

public interface IPagerTitleView {
    /** The title at index stopped being the selected one. */
    void onDeselected(int index, int totalCount);

    /** The title at index became the selected one. */
    void onSelected(int index, int totalCount);

    /** The pager is scrolling away from the title at index. */
    void onLeave(int index, int totalCount, float leavePercent, boolean leftToRight);

    /** The pager is scrolling towards the title at index. */
    void onEnter(int index, int totalCount, float enterPercent, boolean leftToRight);
}
