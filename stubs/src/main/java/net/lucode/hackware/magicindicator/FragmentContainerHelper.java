// Stands in for MagicIndicator's FragmentContainerHelper; only getImitativePositionData is called.
package net.lucode.hackware.magicindicator;

import java.util.List;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.model.PositionData;

public class FragmentContainerHelper {
    /**
     * The position of the title at index; past either end of the list, a title of the same width
     * as the edge one, shifted by whole widths, so an indicator can move off the row smoothly.
     */
    public static PositionData getImitativePositionData(List<PositionData> list, int index) {
        if (index >= 0 && index < list.size()) {
            return list.get(index);
        }
        PositionData edge = index < 0 ? list.get(0) : list.get(list.size() - 1);
        int shift = (index < 0 ? index : index - list.size() + 1) * edge.width();
        PositionData result = new PositionData();
        result.left = edge.left + shift;
        result.right = edge.right + shift;
        result.top = edge.top;
        result.bottom = edge.bottom;
        result.contentLeft = edge.contentLeft + shift;
        result.contentRight = edge.contentRight + shift;
        result.contentTop = edge.contentTop;
        result.contentBottom = edge.contentBottom;
        return result;
    }
}
