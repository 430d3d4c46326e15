/*
 * Declares one hook, onProgress, that receives a single float value.
 */
package com.velnoza.enhancefox.server;

public interface ProgressCallback {
    void onProgress(float f);
}
