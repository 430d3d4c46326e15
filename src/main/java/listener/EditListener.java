/*
 * Callback interface with five methods: reset, finish, start, stop, and an int value change
 * carrying two flags.
 */
package listener;

public interface EditListener {
    void onReset();

    void onFinish();

    void onChange(int value, boolean isChanged, boolean lastTriggerChange);

    void onStart();

    void onStop();
}
