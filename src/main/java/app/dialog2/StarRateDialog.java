/*
 * Shows a star-rating prompt whose emoji image, message and button labels can be set before it
 * appears. Callers set starLevel and may call setLabels, then call show or showAndTrack. show
 * loads the emoji from app assets with Glide and applies only the labels that are non-empty, so
 * the rest keep the layout's text. The yes button goes to a ViewClickDispatcher with kind 15 and
 * the no button to a SwitchedClickListener with kind 19. showAndTrack adds one of two analytics
 * events depending on whether the prompt is incentivised.
 */
package app.dialog2;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.velnoza.enhancefox.R;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;

import analytics.AnalyticsHelper;
import app.dialog.base.BaseDialog;
import app.click.SwitchedClickListener;
import common.AppContext;
import app.dispatch4.ViewClickDispatcher;

public final class StarRateDialog extends BaseDialog<StarRateDialog> {
   public TextView contentText;
   public ImageView logoView;
   public StarRateListener listener;

   public TextView yesButton;
   public TextView noButton;
   public static final int DEFAULT_CODE = 0;


   /**
    * Picks the emoji asset; 0 is treated as 5.
    */
   public int starLevel;
   /**
    * With yesLabel and noLabel, overrides layout text only when non-empty.
    */
   public String titleText;
   public String yesLabel;
   public String noLabel;

   public StarRateDialog(Context context, StarRateListener listener) {
      super(context);
      this.listener = listener;
      this.setCanceledOnTouchOutside(false);
      this.setOnKeyListener(KeyListeners.BLOCK_SEARCH);
   }

  @Override
  public final View createView() {
      View v = LayoutInflater.from(this.context).inflate(R.layout.new_rate_star_dialog, this.container, false);
      this.yesButton = (TextView) v.findViewById(R.id.yes_btn);
      this.noButton = (TextView) v.findViewById(R.id.no_btn);
      this.contentText = (TextView) v.findViewById(com.weltetec.moledetect.R.id.tv_content);
      this.logoView = (ImageView) v.findViewById(R.id.iv_logo);
      return v;
   }



    @Override
    public final void bindListeners() {
      this.yesButton.setOnClickListener(new ViewClickDispatcher(this, 15));
      this.noButton.setOnClickListener(new SwitchedClickListener(this, 19));
   }

    @Override
    public final void show() {
      super.show();
      RequestManager requestManager = Glide.with(AppContext.applicationContext);
      String prefix = "file:///android_asset/rateus/emoji_";
      StringBuilder builder = android.support.v4.media.TextHelpers.startBuilder(prefix);
      int level = this.starLevel;
      // The path is the asset prefix, the level and ".png": starLevel 3 gives emoji_3.png, and the
      // default 0 gives emoji_5.png.
      String assetPath = builder.append(level == 0 ? 5 : level).append(".png").toString();
      requestManager.load(assetPath).into(this.logoView);
      // TextUtils.isEmpty is true for null and for "", so unset labels leave the inflated text in
      // place.
      if (!TextUtils.isEmpty(this.titleText)) {
         this.contentText.setText(this.titleText);
      }

      if (!TextUtils.isEmpty(this.yesLabel)) {
         this.yesButton.setText(this.yesLabel);
      }

      if (!TextUtils.isEmpty(this.noLabel)) {
         this.noButton.setText(this.noLabel);
      }
   }

   /**
    * Only stores the strings; they take effect on the next show.
    */
   public final void setLabels(String title, String yes, String no) {
      this.titleText = title;
      this.yesLabel = yes;
      this.noLabel = no;
   }

    /**
     * Logs after showing, using the incentivised event when motivated is true and the other event
     * otherwise.
     */
    public final void showAndTrack(boolean motivated) {
      this.show();
      if (motivated) {
        
          AnalyticsHelper.logEventWithValue("激励性评星_三次免费试用机会", "4.7");
      } else {
        
          AnalyticsHelper.logEventWithValue("非激励性评星_B版弹出", "4.7");
      }

   }

   public interface StarRateListener {
      void onNo();

      void onYes();
   }
}
