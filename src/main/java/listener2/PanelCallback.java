package listener2;

/** Callback that a filter panel hands to its list; the list calls back through its implementation. */
public interface PanelCallback {
}
