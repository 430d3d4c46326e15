package ruler;

/** Told the value picked on a ruler, as its label text. */
public interface ValueListener {
    void onValueChanged(String value);
}
