/*
 * Callback that receives a boolean state each time it changes.
 */
package camera.listener;

public interface StateListener {
    void onStateChanged(boolean state);
}
