package com.google.android.play.core.assetpacks;

/** Maps a status code and its message to the code that is reported. */
public interface StatusCodeMapper {
    int reportedCode(int code, String message);
}
