package com.google.android.play.core.assetpacks;

/** An asset-pack helper told apart by its kind. */
public final class AssetPackHelper {
    public final int kind;

    public AssetPackHelper(int kind) {
        this.kind = kind;
    }
}
