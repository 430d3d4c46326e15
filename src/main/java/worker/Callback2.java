package worker;

/**
 * A task whose run() hands it to TaskRunner.execute, which calls runTask() where the work is done.
 */
public interface Callback2 extends Runnable {
    void runTask();
}
