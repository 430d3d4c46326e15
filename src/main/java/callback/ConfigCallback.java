package callback;

/**
 * Handed to a config loader and back to its caller once the config is read: the intelligent
 * filter panel's PanelCallbackImpl, whose panel IntellFilterConfig fills with the filter lists.
 */
public interface ConfigCallback {
}
