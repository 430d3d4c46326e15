package com.google.android.play.core.assetpacks;

/** Maps a status code and its message to the code that is reported. */
public interface h0_2 {
    int a(int code, String message);
}
