/*
 * A type 3 bitmap step with an enabled flag, which EditHistory sends to stateRestorer.
 */
package editor.history;

public final class MaskStep extends BitmapStep {
    public boolean enabled;

    public MaskStep(String str, String str2, String str3, String str4, String str5, boolean z, int i) {
        super(str, str2, str3, str4, str5, i);
        this.enabled = z;
    }
}
