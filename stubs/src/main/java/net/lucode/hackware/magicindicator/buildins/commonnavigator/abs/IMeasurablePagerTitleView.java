// Stands in for MagicIndicator's IMeasurablePagerTitleView: a title view that tells the navigator
// where its content (e.g. the text) sits, in the coordinates of the title row.
package net.lucode.hackware.magicindicator.buildins.commonnavigator.abs;

public interface IMeasurablePagerTitleView extends IPagerTitleView {
    int getContentLeft();

    int getContentTop();

    int getContentRight();

    int getContentBottom();
}
