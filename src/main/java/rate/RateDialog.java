/*
 * Inflates the rate layout into a popup and wires its fade-in, back key and two buttons inside the
 * constructor. The cancel flags and updateCallback are read only when the popup is shown or a key
 * arrives, so callers can set them after construction but before showing.
 */
package rate;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.velnoza.enhancefox.R;

import app.anim.AnimHelper;
import app.util3.LanguageUtil;

/**
 * The settings screen's "rate us" popup: yes opens the app's store page, no closes it. It fades in
 * when shown; cancelable lets back close it, outsideCancelable a touch outside.
 */
public class RateDialog {
    public final PopupWindow popupWindow;
    public AnimHelper.UpdateCallback updateCallback;
    public boolean cancelable;
    public boolean outsideCancelable;

    public RateDialog(Activity activity) {
        View content = LayoutInflater.from(activity).inflate(R.layout.new_rate_star_dialog, null);
        popupWindow = new PopupWindow(content, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true) {
            @Override
            public void showAtLocation(View parent, int gravity, int x, int y) {
                // Applied on every show, so a change to either flag takes effect at the next
                // showAtLocation, overriding the focusable true passed to the constructor.
                setOutsideTouchable(outsideCancelable);
                setFocusable(cancelable);
                super.showAtLocation(parent, gravity, x, y);
                // updateCallback gets the same fraction as the content's alpha, from 0 to 1 over
                // 200 ms.
                ValueAnimator fade = ValueAnimator.ofFloat(0f, 1f).setDuration(200);
                fade.addUpdateListener(a -> {
                    float fraction = (float) a.getAnimatedValue();
                    content.setAlpha(fraction);
                    if (updateCallback != null) {
                        updateCallback.onAnimationUpdate(fraction);
                    }
                });
                fade.start();
            }
        };
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Lets the content take focus so the key listener below receives the back key.
        content.setFocusableInTouchMode(true);
        content.setOnKeyListener((v, keyCode, event) -> {
            // Returning false when not cancelable leaves the back key unconsumed, passing it on.
            if (keyCode == KeyEvent.KEYCODE_BACK && cancelable) {
                popupWindow.dismiss();
                return true;
            }
            return false;
        });
        content.findViewById(R.id.yes_btn).setOnClickListener(v -> {
            popupWindow.dismiss();
            LanguageUtil.openAppStorePage();
        });
        content.findViewById(R.id.no_btn).setOnClickListener(v -> popupWindow.dismiss());
    }
}
