package app.subscriber;

/**
 * Callbacks for one subscription. The ReactiveSubscription handle arrives through onSubscribe.
 */
public interface ReactiveSubscriber<T> {
    void onSubscribe(ReactiveSubscription s);
    void onNext(T t);
    void onError(Throwable t);
    void onComplete();
}
