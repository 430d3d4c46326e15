/*
 * Two-step callback; DialogListenerAdapter calls onStarted and onFinished from dialog choices.
 */
package com.velnoza.enhancefox.manager;

public interface ExportCallback {
    void onStarted();
    void onFinished();
}
