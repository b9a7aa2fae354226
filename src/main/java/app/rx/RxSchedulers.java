/*
 * Supplies shared ObservableTransformers that run the upstream subscription on an RxJava scheduler
 * and deliver results on the Android main thread, applied with compose, for example
 * observable.compose(RxSchedulers.ioTransformer()).
 */
package app.rx;

import io.reactivex.ObservableTransformer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class RxSchedulers {
	
    /**
     * Each field is one raw-typed instance reused for every element type T.
     */
    private static final ObservableTransformer computation = observable -> observable.subscribeOn(Schedulers.computation())
            .observeOn(AndroidSchedulers.mainThread());
    private static final ObservableTransformer io = observable -> observable.subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread());
    private static final ObservableTransformer newThread = observable -> observable.subscribeOn(Schedulers.newThread())
            .observeOn(AndroidSchedulers.mainThread());
    /**
     * With trampoline, subscription work is queued on the subscribing thread rather than moved to
     * another thread.
     */
    private static final ObservableTransformer trampoline = observable -> observable.subscribeOn(Schedulers.trampoline())
            .observeOn(AndroidSchedulers.mainThread());
    /**
     * Only switches delivery to the main thread, leaving the upstream subscription on whatever
     * thread subscribes.
     */
    private static final ObservableTransformer mainThread = observable -> observable.observeOn(AndroidSchedulers.mainThread());

    /**
     * Returning the raw field as ObservableTransformer<T, T> is an unchecked conversion; it holds
     * because each transformer keeps the element type unchanged.
     */
    public static <T> ObservableTransformer<T, T> computationTransformer() {
        return computation;
    }

    public static <T> ObservableTransformer<T, T> ioTransformer() {
        return io;
    }

    public static <T> ObservableTransformer<T, T> newThreadTransformer() {
        return newThread;
    }

    public static <T> ObservableTransformer<T, T> trampolineTransformer() {
        return trampoline;
    }

    public static <T> ObservableTransformer<T, T> mainThreadTransformer() {
        return mainThread;
    }
}
