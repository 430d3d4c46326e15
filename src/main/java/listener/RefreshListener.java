/*
 * Single-method listener interface; onRefresh takes no arguments and returns nothing.
 */
package listener;

public interface RefreshListener {
    void onRefresh();
}
