package events;

import org.greenrobot.eventbus.EventBus;

/** The app's event bus: EventBus's default instance. */
public final class EventDispatcher {

    private EventDispatcher() {
    }

    public static EventBus getDefault() {
        return EventBus.getDefault();
    }

    public static EventBus getInstance() {
        return EventBus.getDefault();
    }
}
