package com.google.android.play.core.assetpacks;

import inject.Provider;

/** A provider made from another: each get() asks the key provider; kind tells the uses apart. */
public final class DelegatingProvider implements Provider<Object> {
    public final Provider<Object> key;
    public final int kind;

    public DelegatingProvider(Provider<Object> key, int kind) {
        this.key = key;
        this.kind = kind;
    }

    @Override
    public Object get() {
        return key.get();
    }
}
