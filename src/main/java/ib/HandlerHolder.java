package ib;

/** The main-thread Handler of {@link handler.HandlerHolder}, under the name this package's callers use. */
public class HandlerHolder extends handler.HandlerHolder {
}
