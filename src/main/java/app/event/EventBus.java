/*
 * Publish/subscribe messaging over one RxJava PublishSubject: post sends an object to current
 * subscribers, and observe returns a stream filtered to one class.
 */
package app.event;

import io.reactivex.Observable;
import io.reactivex.subjects.PublishSubject;
import io.reactivex.subjects.Subject;

public class EventBus {
    private static volatile EventBus instance;
    private final Subject<Object> subject;

    public EventBus() {
        subject = PublishSubject.create();
    }

    /**
     * Double-checked locking; the volatile field lets other threads see the bus only once it is
     * fully built.
     */
    public static EventBus getInstance() {
        if (instance == null) {
            synchronized (EventBus.class) {
                if (instance == null) {
                    instance = new EventBus();
                }
            }
        }
        return instance;
    }

    public void post(Object event) {
        subject.onNext(event);
    }

    /**
     * PublishSubject replays nothing, so events posted before subscribing are never delivered.
     */
    public <T> Observable<T> observe(Class<T> eventType) {
        return subject.ofType(eventType);
    }
}
