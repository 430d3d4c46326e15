/*
 * Contract for work that is started with execute and stopped with cancel.
 */
package listener2;

public interface CancellableTask {
    void execute();
    void cancel();
}
