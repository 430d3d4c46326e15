/*
 * Handles clicks for two unrelated views, selected by kind. The owner, position and item fields
 * change meaning with kind. For 0 they hold a TemplateViewHolder, a list position and a
 * ResultTemplate. Otherwise they hold an AlbumSelfieTipsDialogView, an image resource id and the
 * tapped ImageView. A template click refreshes the adapter and, if a listener is set, makes the
 * ShareActivity it relays to display the template according to its type string. A tips click
 * animates a large preview out of the thumbnail.
 */
package app.click2;

import android.graphics.Bitmap;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;

import app.dialog.AlbumSelfieTipsDialogView;
import app.dialog2.ShareDialog;
import screen.ScreenUtils;
import util.BitmapUtil;
import app.util3.ThreadUtil;
import app.video.player.VideoPlayer2;
import app.beauty.EventRelay;

import analytics.AnalyticsHelper;

import com.applovin.exoplayer2.b.c0_2;
import com.velnoza.enhancefox.activity.ShareActivity;
import com.velnoza.enhancefox.adapter.TemplateAdapter;
import com.velnoza.enhancefox.bean.video.ResultTemplate;

import java.util.Objects;

public final class ItemClickListener implements View.OnClickListener {
    // 0: template item in the share screen, anything else: preview image in the tips dialog
    public final int kind;
    public final Object owner;
    public final int position;
    public final Object item;

    public ItemClickListener(Object owner, int position, Object item, int kind) {
        this.kind = kind;
        this.owner = owner;
        this.position = position;
        this.item = item;
    }

    @Override
    public final void onClick(View view) {
        switch (kind) {
            case 0: {
                TemplateAdapter.TemplateViewHolder holder = (TemplateAdapter.TemplateViewHolder)owner;
                int position = this.position;
                ResultTemplate template = (ResultTemplate)this.item;
                // A click on the row that is already selected is ignored entirely, and the
                // listener is not called.
                if (position != holder.outer.selectedPosition) {
                    // Toon templates never become the selected row, so the previous selection is
                    // kept.
                    if (!"toon".equalsIgnoreCase(template.type)) {
                        holder.outer.selectedPosition = position;
                    }

                    // The adapter is refreshed even for toon clicks, where selectedPosition did
                    // not change.
                    holder.outer.notifyDataSetChanged();
                    TemplateAdapter.TemplateClickListener listener = holder.outer.listener;
                    if (listener != null) {
                        // The listener must be an EventRelay whose target is a ShareActivity; any
                        // other implementation fails this cast.
                        ShareActivity activity = (ShareActivity)((EventRelay) listener).target;
                        Objects.requireNonNull(activity);
                        // Choosing a non-toon template records it and stops the video player by
                        // clearing running, setting paused and abandoning audio focus.
                        if (!"toon".equalsIgnoreCase(template.type)) {
                            activity.resultTemplate = template;
                            VideoPlayer2 player = activity.videoPlayer;
                            if (player != null) {
                                player.running = false;
                                player.paused = true;
                                player.audioManager.abandonAudioFocus((android.media.AudioManager.OnAudioFocusChangeListener)null);
                            }
                        }

                        if ("video".equalsIgnoreCase(template.type)) {
                            // Both result views are hidden behind the loader until the
                            // background task finishes.
                            activity.binding.videoView.setVisibility(View.INVISIBLE);
                            activity.binding.resultView.setVisibility(View.INVISIBLE);
                            activity.binding.loadingContainer.setVisibility(View.VISIBLE);
                            ThreadUtil.runInBackground(new androidx.browser.trusted.d_2(activity, template, 16));
                        } else if ("image".equalsIgnoreCase(template.type)) {
                            // Image templates reuse a bitmap cached under the template name when
                            // BitmapUtil accepts it; otherwise they load in the background behind
                            // the loader, like videos.
                            Bitmap bitmap = activity.bitmapCache.get(template.name);
                            if (BitmapUtil.isBitmapValid(bitmap)) {
                                activity.binding.videoView.setVisibility(View.INVISIBLE);
                                activity.binding.resultView.setVisibility(View.VISIBLE);
                                activity.updateResultLayout(bitmap);
                            } else {
                                activity.binding.videoView.setVisibility(View.INVISIBLE);
                                activity.binding.resultView.setVisibility(View.INVISIBLE);
                                activity.binding.loadingContainer.setVisibility(View.VISIBLE);
                                ThreadUtil.runInBackground(new c0_2(activity, template, 27));
                            }
                        } else if ("toon".equalsIgnoreCase(template.type)) {
                            // The ShareDialog is created once, lazily, and reused; mode is set to
                            // 3 before every show.
                            if (activity.shareDialog == null) {
                                com.applovin.exoplayer2.i.n_2 callback = new com.applovin.exoplayer2.i.n_2(activity, 12);
                                activity.shareDialog = new ShareDialog(activity, callback);
                            }

                            activity.shareDialog.mode = 3;
                            activity.shareDialog.show();
                        } else {
                            // Any unrecognised type shows the activity's own resultBitmap in the
                            // result view.
                            activity.updateResultLayout(activity.resultBitmap);
                            activity.binding.videoView.setVisibility(View.INVISIBLE);
                            activity.binding.resultView.setVisibility(View.VISIBLE);
                        }
                    }
                }
                break;
            }
            default: {
                AlbumSelfieTipsDialogView dialogView = (AlbumSelfieTipsDialogView)owner;
                int imageRes = this.position;
                View imageView = (ImageView)item;
                Objects.requireNonNull(dialogView);
                // On small screens the tap does nothing at all.
                if (!ScreenUtils.isSmallScreen()) {
                    // The analytics event is logged only when the dialog has a callback.
                    if (dialogView.callback != null) {
                        AnalyticsHelper.logEventWithValue("人像美颜_点击大图预览", "2.8");
                    }

                    dialogView.previewImage.setImageResource(imageRes);
                    dialogView.previewImage.setVisibility(View.VISIBLE);
                    int[] location = new int[2];
                    imageView.getLocationInWindow(location);
                    int x = location[0];
                    int centerX = x + imageView.getWidth() / 2;
                    int y = location[1];
                    int centerY = y + imageView.getHeight() / 2;
                    int halfScreenW = ScreenUtils.getScreenWidth() / 2;
                    int halfScreenH = ScreenUtils.getScreenHeight() / 2;
                    // The origin is the thumbnail centre's offset from the screen centre: a 200 px
                    // wide thumbnail at window x 100 on a 1080 px screen has centerX 200, so
                    // originX is 200 - 540 = -340.
                    dialogView.originX = centerX - halfScreenW;
                    dialogView.originY = centerY - halfScreenH;
                    // The thumbnail height is compared with the full screen width: a 270 px tall
                    // thumbnail on a 1080 px wide screen gives 270 / 540 / 2 = 0.25.
                    dialogView.scale = imageView.getHeight() / (float)halfScreenW / 2.0F;
                    // Grow the preview from the tapped thumbnail's size and position to full size in the centre
                    AnimationSet anim = new AnimationSet(true);
                    // AnimationSet(true) shares one interpolator, and this 500 ms duration applies
                    // to both child animations.
                    anim.setDuration(500L);
                    float scale = dialogView.scale;
                    // The pivot is relative to self at 0.5, so the scale grows about the
                    // image's own centre.
                    anim.addAnimation(new ScaleAnimation(scale, 1.0F, scale, 1.0F, Animation.RELATIVE_TO_SELF, 0.5F, Animation.RELATIVE_TO_SELF, 0.5F));
                    float fromX = dialogView.originX;
                    float fromY = dialogView.originY;
                    // The translation ends at 0, so the preview only settles over the screen
                    // centre if it is laid out centred there.
                    anim.addAnimation(new TranslateAnimation(fromX, 0.0F, fromY, 0.0F));
                    dialogView.previewImage.startAnimation(anim);
                }
            }
        }

    }
}
