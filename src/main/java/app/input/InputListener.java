package app.input;

/** Receives the value the user entered into an input dialog. */
public interface InputListener {
    void onValueEntered(String value);
}
