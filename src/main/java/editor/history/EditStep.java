package editor.history;

/**
 * Base of every undo/redo entry; type tells the kinds apart: 1 for TouchStep, 2 and 3 for the two
 * BitmapStep forms.
 */
public class EditStep {
    public int type = 0;

    public EditStep(int i) {
        this.type = i;
        System.currentTimeMillis();
    }
}
