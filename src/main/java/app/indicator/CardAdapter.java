package app.indicator;

import android.content.Context;
import android.database.DataSetObservable;
import android.database.DataSetObserver;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import u5.a_2;

public abstract class CardAdapter extends a_2 {
    /**
     * Final and created once, so observers registered here stay registered for the adapter's
     * lifetime.
     */
    private final DataSetObservable observable = new DataSetObservable();

    public abstract PagerIndicator createView(Context context);
    public abstract IPagerTitleView createListener(Context context, int index);
    public abstract int getCount();

    /**
     * Every index defaults to 1.0. Subclasses override this to vary it per page.
     */
    public float getPageWidth(Context context, int index) {
        return 1.0f;
    }

    // The navigator (MagicIndicator's CommonNavigator) reads the adapter under these names.
    @Override public final int a() { return getCount(); }
    @Override public final PagerIndicator b(Context context) { return createView(context); }
    @Override public final IPagerTitleView c(Context context, int index) { return createListener(context, index); }
    @Override public final float d(Context context, int index) { return getPageWidth(context, index); }
    @Override public final void e() { notifyDataChanged(); }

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
