package com.velnoza.enhancefox;

/** Process-lifecycle flags that the return to the foreground reads (MyApplication.onMoveToForeground). */
public final class BaseApplicationObserver {

    /**
     * Set just before the app opens an outside screen (the camera) whose return must not count as
     * coming back from the background; the next foreground event clears it and shows no app-open ad.
     */
    public static boolean skipNextForeground;
}
