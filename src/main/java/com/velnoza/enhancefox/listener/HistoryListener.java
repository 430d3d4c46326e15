package com.velnoza.enhancefox.listener;

/**
 * Told when the history moves over one of its records: onRedo with the record that was redone,
 * onUndo with the record that was undone.
 */
public interface HistoryListener<T> {
    void onRedo(T record);

    void onUndo(T record);
}
