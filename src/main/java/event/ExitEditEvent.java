package event;

/**
 * Posted on the event bus when an editor is left while its server task keeps running; type names
 * the editor's kind (1: the photo enhancer).
 */
public final class ExitEditEvent {
    public final int type;

    public ExitEditEvent(int type) {
        this.type = type;
    }
}
