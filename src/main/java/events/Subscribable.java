/*
 * A self-typed interface for registering a subscriber for one event class; subscribe returns T so
 * that calls can be chained.
 */
package events;

import androidx.annotation.NonNull;

import encoding.Subscriber;

public interface Subscribable<T extends Subscribable<T>> {


    @NonNull
    <P> T subscribe(@NonNull Class<P> eventClass,
                    @NonNull Subscriber<? super P> subscriber);

}
