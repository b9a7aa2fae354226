// Stands in for MagicIndicator's IPagerIndicator under the minified name the code uses (u5.c):
// an indicator view the navigator drives from the pager and feeds with the titles' positions.
package u5;

import java.util.List;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.model.PositionData;

public interface c {
    void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);

    void onPageSelected(int position);

    void onPageScrollStateChanged(int state);

    void setDataList(List<PositionData> dataList);
}
