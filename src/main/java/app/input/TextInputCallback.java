package app.input;

/** Receives the text the user typed into an input dialog. */
public interface TextInputCallback {
    void onTextInput(String text);
}
