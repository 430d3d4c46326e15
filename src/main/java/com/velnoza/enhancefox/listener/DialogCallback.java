package com.velnoza.enhancefox.listener;

/**
 * Answer of a two-button dialog: onConfirm for the confirming button, cancel for the other one.
 */
public interface DialogCallback {
    void onConfirm();

    void cancel();
}
