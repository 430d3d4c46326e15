/*
 * Supplies click listeners that share one class and differ only by an index fixed at construction.
 * onClick switches on that index: indices 0 to 6 and the default branch each read one static field
 * of another class into a local and return, and indices 7 to 12 return at once. No branch touches
 * the clicked view or changes state, apart from the class initialization that a first read of a
 * non-constant static field can trigger.
 */
package app.listeners;

import android.view.View;

import app.dialog.AlbumRetouchTipsDialogView;
import com.velnoza.enhancefox.activity.AlbumActivity;
import com.velnoza.enhancefox.activity.ColorizeEditActivity;
import com.velnoza.enhancefox.activity.GalleryActivity;
import com.velnoza.enhancefox.activity.LanguageActivity;
import com.velnoza.enhancefox.activity.RetouchActivity;
import com.velnoza.enhancefox.activity.SelfieActivity;
import com.velnoza.enhancefox.activity.album.AlbumSLEditActivity;

public final class ClickDispatcher2 implements View.OnClickListener {
    public final int index;
    /**
     * Prebuilt shared instances, one per index from 0 to 13, so callers can attach a listener
     * without allocating a new one.
     */
    public static final ClickDispatcher2 albumClick = new ClickDispatcher2(0);
    public static final ClickDispatcher2 colorizeClick = new ClickDispatcher2(1);
    public static final ClickDispatcher2 galleryClick = new ClickDispatcher2(2);
    public static final ClickDispatcher2 languageClick = new ClickDispatcher2(3);
    public static final ClickDispatcher2 retouchClick = new ClickDispatcher2(4);
    public static final ClickDispatcher2 selfieClick = new ClickDispatcher2(5);
    public static final ClickDispatcher2 albumSlClick = new ClickDispatcher2(6);
    public static final ClickDispatcher2 idleOne = new ClickDispatcher2(7);
    public static final ClickDispatcher2 idleTwo = new ClickDispatcher2(8);
    public static final ClickDispatcher2 idleThree = new ClickDispatcher2(9);
    public static final ClickDispatcher2 idleFour = new ClickDispatcher2(10);
    public static final ClickDispatcher2 idleFive = new ClickDispatcher2(11);
    public static final ClickDispatcher2 idleSix = new ClickDispatcher2(12);
    public static final ClickDispatcher2 defaultClick = new ClickDispatcher2(13);

    /**
     * Any index is accepted; values outside 0 to 12, such as 13 or -1, all take the default
     * branch.
     */
    public ClickDispatcher2(int index) {
        this.index = index;
    }

    @Override
    public final void onClick(View view) {
        // The view argument is never read, so one instance can serve any number of views.
        switch (index) {
            case 0: {
                Object obj = AlbumActivity.decodeLock;
                return;
            }
            case 1: {
                int i = ColorizeEditActivity.sEventCounter;
                return;
            }
            case 2: {
                int i = GalleryActivity.DEFAULT_MODE;
                return;
            }
            case 3: {
                int i = LanguageActivity.DEFAULT_LANGUAGE;
                return;
            }
            case 4: {
                boolean z = RetouchActivity.toolSwitchLocked;
                return;
            }
            case 5: {
                int i = SelfieActivity.sessionIndex;
                return;
            }
            case 6: {
                int i = AlbumSLEditActivity.faceCountLimit;
                return;
            }
            case 7:
            case 8:
            case 9:
            case 10:
            case 11:
            case 12:
                return;
            default: {
                float f = AlbumRetouchTipsDialogView.translationX;
                return;
            }
        }
    }
}
