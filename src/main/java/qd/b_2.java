package qd;

import org.greenrobot.eventbus.EventBus;

/**
 * The app's handle on the default EventBus: posts, registers and unregisters through it, so that
 * subscribers annotated with {@link org.greenrobot.eventbus.Subscribe} receive what is posted here.
 */
public final class b_2 {

    private static final b_2 DEFAULT = new b_2(EventBus.getDefault());

    private final EventBus bus;

    private b_2(EventBus bus) {
        this.bus = bus;
    }

    public static b_2 b() {
        return DEFAULT;
    }

    public void f(Object event) {
        bus.post(event);
    }

    public void j(Object subscriber) {
        bus.register(subscriber);
    }

    public void l(Object subscriber) {
        bus.unregister(subscriber);
    }
}
