package com.google.android.play.core.assetpacks;

/** A named decision constant and its value. */
public final class NamedConstant {
    public final String name;
    public final int value;

    public NamedConstant(String name, int value) {
        this.name = name;
        this.value = value;
    }

    @Override
    public String toString() {
        return name;
    }
}
