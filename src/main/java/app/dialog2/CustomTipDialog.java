package app.dialog2;

import android.content.Context;
import android.view.View;

import com.velnoza.enhancefox.R;

import app.click2.ViewActionClickListener;

/**
 * Tip about one option of an edit panel: item is the option, panel the panel that asked
 * (1 enhance, 3 action, 4 adjust, 5 dehaze, 10 composite). Built by the panel; the caller shows it.
 */
public class CustomTipDialog extends LoadingDialog2 {

    public static final int DEFAULT_STYLE = 0;

    public final int item;
    public final int panel;

    public CustomTipDialog(Context context, int item, int panel) {
        super(context);
        this.item = item;
        this.panel = panel;
        message = context.getString(tipOf(panel));
        setCanceledOnTouchOutside(true);
        setOnKeyListener(null);
    }

    /** The tip text of the panel that asked (3 and 7 the beauty panels, 6 the enhance editor's edit bar, 8 customize). */
    private static int tipOf(int panel) {
        switch (panel) {
            case 1:
                return R.string.custom_tip_enhance;
            case 3:
            case 7:
                return R.string.custom_tip_beauty;
            case 6:
                return R.string.custom_tip_action;
            case 4:
                return R.string.custom_tip_adjust;
            case 5:
                return R.string.custom_tip_dehaze;
            case 8:
                return R.string.custom_tip_customize;
            default:
                return R.string.custom_tip_composite;
        }
    }

    @Override
    public View createView() {
        return createMessageView(message, context.getString(R.string.confirm));
    }

    @Override
    public void bindListeners() {
        buttons[0].setOnClickListener(new ViewActionClickListener(this, 14));
    }
}
