package app.dialog2;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;

import app.dialog.AlbumRetouchTipsDialogView;

/**
 * A tap on the enlarged sample of the retouch tips shrinks it back into the sample it came from
 * (the scale and offset stored when it opened) and hides it.
 */
public final class PreviewClickListener implements View.OnClickListener {
    public final AlbumRetouchTipsDialogView owner;
    public final int kind;

    public PreviewClickListener(AlbumRetouchTipsDialogView owner, int kind) {
        this.owner = owner;
        this.kind = kind;
    }

    @Override
    public final void onClick(View view) {
        AnimationSet animationSet = new AnimationSet(true);
        animationSet.setDuration(500L);
        animationSet.addAnimation(new ScaleAnimation(1.0f, owner.scale, 1.0f, owner.scale,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f));
        animationSet.addAnimation(new TranslateAnimation(0.0f, owner.originX, 0.0f, owner.originY));
        owner.previewImage.startAnimation(animationSet);
        view.setVisibility(View.GONE);
    }
}
