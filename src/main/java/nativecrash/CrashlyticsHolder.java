package nativecrash;

import java.util.concurrent.atomic.AtomicReference;

/** Holds the native crash component once it becomes available (MultiCallbackAdapter sets it). */
public final class CrashlyticsHolder {
    public final AtomicReference<NativeComponent> nativeComponent = new AtomicReference<>();
}
