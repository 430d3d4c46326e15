/*
 * Shows a rating prompt tied to a free-trial incentive, with a close control and an OK button. It
 * ignores outside touches and uses a shared key listener. bindListeners sends close clicks to a
 * ViewClickListener with kind 21 and OK clicks to a SwitchClickListener with kind 23. Each show
 * resets rateEnabled and logs an impression event.
 */
package app.dialog2;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.velnoza.enhancefox.R;

import analytics.AnalyticsHelper;
import app.dialog.base.BaseDialog;
import app.click.SwitchClickListener;
import app.click.ViewClickListener;

public final class MotivationRateDialog extends BaseDialog<MotivationRateDialog> {

   public MotivationRateListener listener;
   public static final int DEFAULT_CODE = 0;
   /**
    * Set back to true on every show, so any change made during an earlier showing does not carry
    * over.
    */
   public boolean rateEnabled = true;

   public View closeView;
   public TextView okText;


   public MotivationRateDialog(Context context, MotivationRateListener listener) {
      super(context);
      this.listener = listener;
      this.setCanceledOnTouchOutside(false);
      this.setOnKeyListener(KeyListeners.BLOCK_MENU);
   }

   @Override
   public final View createView() {
      View view = LayoutInflater.from(this.context).inflate(R.layout.motivation_rate_dialog, this.container, false);
      this.closeView = view.findViewById(R.id.iv_close);
      this.okText = (TextView) view.findViewById(R.id.tv_ok);
      TextView titleText = (TextView) view.findViewById(com.weltetec.moledetect.R.id.tv_title);
      return view;
   }

   @Override
   public final void bindListeners() {
      this.closeView.setOnClickListener(new ViewClickListener(this, 21));
      this.okText.setOnClickListener(new SwitchClickListener(this, 23));
   }

   @Override
   public final void show() {
      super.show();
      this.rateEnabled = true;
      
       AnalyticsHelper.logEventWithValue("激励性评星_7天免费试用", "4.7");
   }

   /**
    * Callback for the two user choices.
    */
   public interface MotivationRateListener {

      void onLater();

      void onRate();
   }
}
