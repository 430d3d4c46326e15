/*
 * Provides one shared click listener per tool kind as static instances, and the kind number picks
 * the handler in onClick. Kinds 0 to 11 and 14 do nothing. Kind 12 flips the global low-end flag
 * and rewrites the clicked view's text to match, so it must be attached to a TextView. Kind 13
 * raises the stored free-use count by 100. Kind 15 ends the process, as would any kind below 0.
 */
package app.listeners;

import android.view.View;
import android.widget.TextView;

import app.util.ScreenUtils;
import app.util3.MmkvPrefs;
import app.util3.ToastUtil;

/**
 * Shared click listener instances; kind selects the handler.
 * Kind 12 toggles the low-end device flag, 13 adds 100 free uses,
 * anything above 14 kills the process; the rest do nothing.
 */
public final class DevToolClickListener implements View.OnClickListener {
    /**
     * Each field is a single instance that is reused wherever that tool is wired. The kind it
     * passes decides its behaviour, not its field name.
     */
    public static final DevToolClickListener enhanceEdit  = new DevToolClickListener(0);
    public static final DevToolClickListener retouch      = new DevToolClickListener(1);
    public static final DevToolClickListener selfie       = new DevToolClickListener(2);
    public static final DevToolClickListener albumAdEdit  = new DevToolClickListener(3);
    public static final DevToolClickListener albumGallery = new DevToolClickListener(4);
    public static final DevToolClickListener albumSlEdit  = new DevToolClickListener(5);
    public static final DevToolClickListener unused6      = new DevToolClickListener(6);
    public static final DevToolClickListener unused7      = new DevToolClickListener(7);
    public static final DevToolClickListener unused8      = new DevToolClickListener(8);
    public static final DevToolClickListener floatSlot9   = new DevToolClickListener(9);
    public static final DevToolClickListener floatSlot10  = new DevToolClickListener(10);
    public static final DevToolClickListener floatSlot11  = new DevToolClickListener(11);
    public static final DevToolClickListener deviceToggle = new DevToolClickListener(12);
    public static final DevToolClickListener creditBonus  = new DevToolClickListener(13);
    public static final DevToolClickListener beautyEdit   = new DevToolClickListener(14);
    public static final DevToolClickListener exitApp      = new DevToolClickListener(15);

    /**
     * Fixed at construction. Values 0 to 14 are matched explicitly, and every other value reaches
     * the default branch.
     */
    public final int kind;
    public DevToolClickListener(int kind) { this.kind = kind; }

    @Override public final void onClick(View v) {
        switch (kind) {
            case 0: break;
            case 1: break;
            case 2: break;
            case 3: break;
            case 4: break;
            case 5: break;
            case 6: case 7: case 8: break;
            case 9: break;
            case 10: break;
            case 11: break;
            case 12: { // Toggle device state
                // The text reports the state after the flip. If the flag was set, it is cleared
                // and the text names the high-end mode.
                if (ScreenUtils.lowEndDevice) {
                    ((TextView) v).setText("现在是高端机");
                    ScreenUtils.lowEndDevice = false;
                } else {
                    ((TextView) v).setText("现在是低端机");
                    ScreenUtils.lowEndDevice = true;
                }
                break;
            }
            case 13: { // Grant 100 free uses and show toast
                // This is a read-modify-write on the eh_times key with a default of 0. On a fresh
                // install the first grant stores 100, and a stored 5 becomes 105.
                int times = MmkvPrefs.getInt2("eh_times", 0);
                MmkvPrefs.putInt2("eh_times", times + 100);
                ToastUtil.showToastWithDuration("已经新增100免费次数", 0);
                break;
            }
            case 14: break;
            default: {
                // Once the process ends, the break after these calls is not reached.
                android.os.Process.killProcess(android.os.Process.myPid());
                System.exit(0);
                break;
            }
        }
    }
}
