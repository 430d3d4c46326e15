/*
 * Callback pair notified when a position starts and when it ends.
 */
package listener2;

public interface PositionListener {
    void onPositionStart(int position);
    void onPositionEnd(int position);
}
