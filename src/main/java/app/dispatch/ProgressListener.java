package app.dispatch;

import listener.StateListener;

/**
 * Told a value as it changes. A player reports its prepared state through the same call, so a
 * ProgressListener can stand as a player's StateListener.
 */
public interface ProgressListener extends StateListener {
    void onProgress(int progress);

    @Override
    default void onState(int state) {
        onProgress(state);
    }
}
