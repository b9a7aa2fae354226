package app.subscriber;

import org.reactivestreams.Subscription;

/**
 * Callbacks for one subscription. The Subscription handle arrives through onSubscribe.
 */
public interface ReactiveSubscriber<T> {
    void onSubscribe(Subscription s);
    void onNext(T t);
    void onError(Throwable t);
    void onComplete();
}
