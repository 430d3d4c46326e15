package listener2;

/** Told the value the user picked. */
public interface SelectionListener {
    void onSelectedValue(String value);
}
