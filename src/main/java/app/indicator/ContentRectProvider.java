package app.indicator;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IMeasurablePagerTitleView;

/**
 * Adds the four content edge coordinates to the page callbacks. Implementers must supply all of
 * them.
 */
public interface ContentRectProvider extends PageCallback, IMeasurablePagerTitleView {
    int getContentBottom();
    int getContentLeft();
    int getContentRight();
    int getContentTop();
}
