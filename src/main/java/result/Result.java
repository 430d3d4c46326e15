package result;

/** The outcome of an asynchronous job, handed to its {@link ResultListener}. */
public interface Result {
}
