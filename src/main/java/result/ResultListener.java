package result;

/** Told the result of an asynchronous job, on the thread the job posts to. */
public interface ResultListener {
    void onResult(Result result);
}
