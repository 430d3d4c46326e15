/*
 * A bottom progress panel, inflated from a layout, that slides in and out vertically. The
 * constructor checks that each required child exists, tints the title text with a gradient and
 * attaches click handlers to the close, abort and OK buttons. show and hide animate translationY
 * over one second between slideDistance and 0, and toggle a touch-blocking view on the callback's
 * activity. A few setters switch single children.
 */
package ui.progress;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Shader;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBindings;

import com.airbnb.lottie.LottieAnimationView;
import com.velnoza.enhancefox.R;
import com.velnoza.enhancefox.databinding.LayoutEnhancePhotoProgressBinding;

import app.listeners.EnhanceEditListener;

import app.dialog2.DialogClickHandler;
import app.dialog2.DialogClickDispatcher;
import app.enhance.dialog.DialogClickListener;

import util2.DensityUtil;

public final class EnhanceProgressView extends RelativeLayout {
    /**
     * Computed once when the class loads, from 416 dp converted to pixels.
     */
    public static final int slideDistance = DensityUtil.dpToPx(416.0f);
    public LayoutEnhancePhotoProgressBinding binding;
    /**
     * Set by show and cleared by hide; only hide reads it.
     */
    public boolean progressVisible = false;
    public ProgressCallback callback;

    public EnhanceProgressView(@NonNull Context context) {
        super(context);
        View inflate = View.inflate(getContext(), R.layout.layout_enhance_photo_progress, this);
        // id is updated before each lookup, so the exception below names the first child that is
        // missing.
        int id = R.id.btn_abort_task;
        TextView textView = (TextView) ViewBindings.findChildViewById(inflate, R.id.btn_abort_task);
        if (textView != null) {
            id = com.weltetec.moledetect.R.id.btn_close;
            ImageView imageView = (ImageView) ViewBindings.findChildViewById(inflate, com.weltetec.moledetect.R.id.btn_close);
            if (imageView != null) {
                id = com.weltetec.moledetect.R.id.btn_ok;
                TextView textView2 = (TextView) ViewBindings.findChildViewById(inflate, com.weltetec.moledetect.R.id.btn_ok);
                if (textView2 != null) {
                    id = R.id.iv_progress;
                    // The progress animation and the bottom layout are only checked for presence;
                    // they are not passed into the binding.
                    if (((LottieAnimationView) ViewBindings.findChildViewById(inflate, id)) != null) {
                        id = R.id.rl_bottom;
                        if (((RelativeLayout) ViewBindings.findChildViewById(inflate, id)) != null) {
                            id = R.id.tv_ad_tip;
                            TextView textView3 = (TextView) ViewBindings.findChildViewById(inflate, id);
                            if (textView3 != null) {
                                id = com.weltetec.moledetect.R.id.tv_title;
                                TextView textView4 = (TextView) ViewBindings.findChildViewById(inflate, id);
                                if (textView4 != null) {
                                    this.binding = new LayoutEnhancePhotoProgressBinding((RelativeLayout) inflate, textView, imageView, textView2, textView3, textView4);
                                    // getHeight is 0 before layout, so the gradient runs
                                    // horizontally across the measured width of the title text and
                                    // repeats beyond it.
                                    LinearGradient linearGradient = new LinearGradient(0.0f, this.binding.tvTitle.getHeight(), this.binding.tvTitle.getPaint().measureText(this.binding.tvTitle.getText().toString()), 0.0f, Color.parseColor("#FFC45D"), Color.parseColor("#FF7A42"), Shader.TileMode.REPEAT);
                                    this.binding.tvTitle.getPaint().setShader(linearGradient);
                                    this.binding.btnClose.setOnClickListener(new DialogClickHandler(this, 21));
                                    this.binding.btnAbortTask.setOnClickListener(new DialogClickListener(this, 14));
                                    this.binding.btnOk.setOnClickListener(new DialogClickDispatcher(this, 13));
                                    return;
                                }
                            }
                        }
                    }
                }
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(inflate.getResources().getResourceName(id)));
    }

    /**
     * Does nothing when already hidden, so repeated calls don't restart the animation; the
     * callback must be an EnhanceEditListener, or the cast throws.
     */
    public void hide() {
        if (this.progressVisible) {
            this.progressVisible = false;
            ObjectAnimator duration = ObjectAnimator.ofFloat(this, "translationY", 0.0f, (float) slideDistance).setDuration(1000);
            duration.start();
            if (this.callback != null) {
                ((EnhanceEditListener) this.callback).activity.touchBlockView.setVisibility(GONE);
            }
        }
    }

    /**
     * Has no visibility check, so calling it while shown restarts the slide from slideDistance.
     */
    public void show() {
        this.progressVisible = true;
        ObjectAnimator duration = ObjectAnimator.ofFloat(this, "translationY", (float) slideDistance, 0.0f).setDuration(1000);
        duration.start();
        if (this.callback != null) {
            ((EnhanceEditListener) this.callback).activity.touchBlockView.setVisibility(VISIBLE);
        }
    }

    public void setCb(ProgressCallback progressCallback) {
        this.callback = progressCallback;
    }

    public void setShowAbortTask(boolean z) {
        this.binding.btnAbortTask.setVisibility(z ? VISIBLE : GONE);
    }

    public void setShowAdTip(boolean z) {
        // Only the text changes: true shows the first tip string, false the second, and the view
        // stays visible either way.
        this.binding.tvAdTip.setText(z ? getContext().getString(R.string.layout_enhance_photo_progress_ad_tip) : getContext().getString(R.string.layout_enhance_photo_progress_ad_tip2));
    }

    public void setShowClose(boolean z) {
        this.binding.btnClose.setVisibility(z ? VISIBLE : GONE);
    }

    /**
     * Carries no methods; show and hide cast it to EnhanceEditListener to reach its activity.
     */
    public interface ProgressCallback {
    }
}
