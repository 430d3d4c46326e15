package app.ruler;

/** Told which item a scroll ruler has stopped on. */
public interface ScrollSelectedListener {
    void onItemSelected(String item);
}
