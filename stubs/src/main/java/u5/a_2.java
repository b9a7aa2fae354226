// Stands in for MagicIndicator's CommonNavigatorAdapter under the minified name the code uses
// (u5.a_2): a() = getCount, b() = getIndicator, c() = getTitleView, d() = getTitleWeight,
// e() = notifyDataSetChanged.
package u5;

import android.content.Context;
import android.database.DataSetObservable;
import android.database.DataSetObserver;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;

public abstract class a_2 {
    private final DataSetObservable observable = new DataSetObservable();

    public abstract int a();

    public abstract c b(Context context);

    public abstract IPagerTitleView c(Context context, int index);

    /** Share of the row the title at index takes in adjust mode. */
    public float d(Context context, int index) {
        return 1f;
    }

    public void e() {
        observable.notifyChanged();
    }

    public void registerDataSetObserver(DataSetObserver observer) {
        observable.registerObserver(observer);
    }

    public void unregisterDataSetObserver(DataSetObserver observer) {
        observable.unregisterObserver(observer);
    }
}
