package editor.history;

/**
 * Base of every undo/redo entry; type tells the kinds apart: 1 for TouchStep, 2 and 3 for the two
 * BitmapStep forms.
 */
public class EditStep {
    public int type = 0;
    /** When the step was made; a cancelled run stamps the step that replaced it. */
    public long timestamp;

    public EditStep(int i) {
        this.type = i;
        this.timestamp = System.currentTimeMillis();
    }
}
