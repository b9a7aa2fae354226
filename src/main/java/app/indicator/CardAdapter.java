package app.indicator;

import android.content.Context;
import android.database.DataSetObservable;
import android.database.DataSetObserver;

public abstract class CardAdapter {
    /**
     * Final and created once, so observers registered here stay registered for the adapter's
     * lifetime.
     */
    private final DataSetObservable observable = new DataSetObservable();

    public abstract PagerIndicator createView(Context context);
    public abstract PageCallback createListener(Context context, int index);
    public abstract int getCount();

    /**
     * Every index defaults to 1.0. Subclasses override this to vary it per page.
     */
    public float getPageWidth(Context context, int index) {
        return 1.0f;
    }

    public final void notifyDataChanged() {
        observable.notifyChanged();
    }

    public final void notifyDataInvalidated() {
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
