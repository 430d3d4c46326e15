/*
 * Handles clicks on four debug-panel rows, picked by the action code given at construction. Code 0
 * cycles the server region mode and posts a VIP-changed event, 1 toggles server super-resolution,
 * 2 moves the debug button between the top and bottom of MainActivity, and any other code toggles
 * the video server model. Each branch flips a global flag in ScreenUtils or AppContext and
 * rewrites the owner's matching label, so the label always shows the value just stored.
 */
package app.dialog;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.velnoza.enhancefox.activity.MainActivity;

import common.ScreenUtils;
import config.AppContext;

import java.util.Objects;

import org.greenrobot.eventbus.EventBus;

public final class DebugOptionClickListener implements View.OnClickListener {

    public final DebugDialogView owner;
    /**
     * Chooses the branch in onClick; values other than 0, 1 and 2 all fall to the video-model
     * toggle.
     */
    public final int action;

    public DebugOptionClickListener(final DebugDialogView _owner, final int _action) {
        action = _action;
        owner = _owner;
    }

    @Override
    public void onClick(View v) {
        switch (action) {
            case 0: {
                DebugDialogView view = this.owner;
                Objects.requireNonNull(view);
                // Cycles through 0, 1, 2: for example 2 becomes 3, which is above 2 and wraps to
                // 0.
                ++ScreenUtils.serverRegionMode;
                if (ScreenUtils.serverRegionMode > 2) {
                    ScreenUtils.serverRegionMode = 0;
                }
                TextView tv = view.superTrialText;
                switch (ScreenUtils.serverRegionMode) {
                    case 0: {
                        tv.setText("超分试用地区(中国)");
                        break;
                    }
                    case 1: {
                        tv.setText("超分试用关闭(伊朗)");
                        break;
                    }
                    default: {
                        tv.setText("超分试用地区(其他地区)");
                        break;
                    }
                }

                // After a region change, a VIP-changed message is posted on the default EventBus
                // so that subscribers can react to the new setting.
                android.support.v4.media.MiscHelpers.postVipChanged("3 years vip", EventBus.getDefault());

                return;
            }
            case 1: {
                DebugDialogView view = this.owner;
                // Reads the current state first, then writes its opposite and matching text.
                boolean enabled = ScreenUtils.serverSuperResEnabled;
                Objects.requireNonNull(view);
                TextView tv = view.isOpenServerText;
                if (enabled) {
                    ScreenUtils.serverSuperResEnabled = false;
                    tv.setText("现在是关闭服务器超分");
                } else {
                    ScreenUtils.serverSuperResEnabled = true;
                    tv.setText("现在是打开服务器超分");
                }

                return;
            }
            case 2: {
                DebugDialogView view = this.owner;
                Context context = view.context;
                // The move only applies when the owner's context is a MainActivity, since that
                // activity must re-lay out its debug button; otherwise the click does nothing and
                // the flag is left unchanged.
                if ((context == null) || (!(context instanceof MainActivity))) {
                    return;
                }

                ScreenUtils.debugAtBottom = !ScreenUtils.debugAtBottom;

                if (ScreenUtils.debugAtBottom) {
                    view.debugLocationText.setText("Debug在底部");
                } else {
                    view.debugLocationText.setText("Debug在顶部");
                }
                ((MainActivity) view.context).updateDebugButtonLayout();

                return;
            }
            default: {
                DebugDialogView view = this.owner;
                Objects.requireNonNull(view);
                TextView tv = view.videoServerModeText;
                // Toggles between the two model values; any current value other than 1180506
                // switches to 1180506.
                if (AppContext.videoServerModel == 1180506) {
                    AppContext.videoServerModel = 11805;
                    tv.setText("视频超分服务器模型:11805");
                } else {
                    AppContext.videoServerModel = 1180506;
                    tv.setText("视频超分服务器模型:1180506");
                }

                return;
            }
        }
    }
}
