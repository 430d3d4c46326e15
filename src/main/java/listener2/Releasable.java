/*
 * Single-method contract for objects that free their resources on release.
 */
package listener2;

public interface Releasable {
    void release();
}
