package errors;

/** Hears an error that no caller handled. */
public interface ErrorListener {
    void g(Throwable error);
}
