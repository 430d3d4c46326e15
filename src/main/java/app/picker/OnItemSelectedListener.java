package app.picker;

/** Told which value a picker has selected. */
public interface OnItemSelectedListener {
    void onItemSelected(String value);
}
