// Stands in for MagicIndicator's CommonNavigatorAdapter: the navigator reads the titles' count,
// views and weights and the indicator from it, and rebuilds them when it is told of a change.
package net.lucode.hackware.magicindicator.buildins.commonnavigator.abs;

import android.content.Context;
import android.database.DataSetObservable;
import android.database.DataSetObserver;

public abstract class CommonNavigatorAdapter {
    /**
     * Final and created once, so observers registered here stay registered for the adapter's
     * lifetime.
     */
    private final DataSetObservable observable = new DataSetObservable();

    public abstract int getCount();

    public abstract IPagerIndicator getIndicator(Context context);

    public abstract IPagerTitleView getTitleView(Context context, int index);

    /**
     * Share of the row the title at index takes in adjust mode. Every index defaults to 1.0.
     * Subclasses override this to vary it per page.
     */
    public float getTitleWeight(Context context, int index) {
        return 1f;
    }

    public final void notifyDataSetChanged() {
        observable.notifyChanged();
    }

    public final void notifyDataSetInvalidated() {
        observable.notifyInvalidated();
    }

    /**
     * DataSetObservable rejects a null observer and throws if the observer is already registered.
     */
    public final void registerDataSetObserver(DataSetObserver observer) {
        observable.registerObserver(observer);
    }

    public final void unregisterDataSetObserver(DataSetObserver observer) {
        observable.unregisterObserver(observer);
    }
}
