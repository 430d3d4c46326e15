/*
 * Pairs an Iterable of events with an optional extras byte array and compares by value against any
 * AbstractBackendRequest.
 */
package app.backend;

import android.support.v4.media.TextHelpers;

import androidx.annotation.Nullable;

import java.util.Arrays;

import events.Event;

public final class BackendRequest extends AbstractBackendRequest {
    public final Iterable<Event> events;
    public final byte[] extras;

    @Override
    public final boolean equals(Object obj) {
        if (obj == this) {
            return true;
        } else if (!(obj instanceof AbstractBackendRequest)) {
            return false;
        } else {
            AbstractBackendRequest backendRequest = (AbstractBackendRequest) obj;
            // The events field must be non-null, because equals and hashCode call methods on it
            // directly and the constructor does not check.
            boolean eventsMatch = this.events.equals(backendRequest.getEvents());

            if (!eventsMatch)
                return false;

            byte[] objExtras;
            // A BackendRequest's field is read directly; any other subclass is asked through
            // getExtras(), so equality holds across implementations.
            if (backendRequest instanceof BackendRequest)
                objExtras = ((BackendRequest) backendRequest).extras;
            else
                objExtras = backendRequest.getExtras();

            // Arrays.equals compares contents and treats two null arrays as equal.
            return Arrays.equals(extras, objExtras);
        }
    }

    @Override
    public final int hashCode() {
        // This follows the shape of equals: the events hash XOR 1000003, times 1000003, XOR the
        // content hash of extras (0 for null), so equal requests hash equally.
        return (events.hashCode() ^ 1000003) * 1000003 ^ Arrays.hashCode(extras);
    }

    @Override
    public final String toString() {
        StringBuilder sb = TextHelpers.startBuilder("BackendRequest{events=");
        sb.append(events);
        sb.append(", extras=");
        sb.append(Arrays.toString(extras));
        sb.append("}");
        return sb.toString();
    }

    @Override
    public final Iterable<Event> getEvents() {
        return events;
    }

    @Override
    @Nullable
    public final byte[] getExtras() {
        return extras;
    }

    public BackendRequest(Iterable<Event> events, byte[] extras) {
        this.events = events;
        this.extras = extras;
    }
}
