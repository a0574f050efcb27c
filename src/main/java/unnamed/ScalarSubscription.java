/*
 * Delivers one fixed value to a Reactive Streams subscriber. The first positive request emits the
 * value and completes, and later requests do nothing.
 */
package unnamed;

import org.reactivestreams.Subscriber;
import org.reactivestreams.Subscription;

public final class ScalarSubscription<T> implements Subscription
{
    public final T value;
    public final Subscriber<? super T> subscriber;
    /**
     * Set before delivery, so a request made from inside onNext emits nothing more.
     */
    public boolean emitted;

    public ScalarSubscription(T value, Subscriber<? super T> subscriber) {
        this.value = value;
        this.subscriber = subscriber;
    }

    public void cancel() {

    }

    public void request(long n) {
        if ((n > 0L) && !emitted) {
            emitted = true;
            Subscriber<? super T> subscriber = this.subscriber;
            subscriber.onNext(value);
            subscriber.onComplete();
        }
    }
}
