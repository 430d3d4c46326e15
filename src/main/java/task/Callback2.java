package task;

/**
 * A task whose run() hands it to TaskRunner.submit, which calls execute() where the work is done.
 */
public interface Callback2 extends Runnable {
    void execute();
}
