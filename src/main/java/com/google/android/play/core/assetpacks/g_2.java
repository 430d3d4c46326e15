package com.google.android.play.core.assetpacks;

/** An asset-pack helper told apart by its kind. */
public final class g_2 {
    public final int kind;

    public g_2(int kind) {
        this.kind = kind;
    }
}
