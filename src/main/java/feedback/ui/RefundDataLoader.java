/*
 * Fills the refund form from an earlier refund record. run reads FROM_TYPE from the intent into
 * pendingCount. A value of 0 loads the record saved as JSON under the storage directory, but only
 * when the REFUND_HISTORY preference is true. A value of 1 takes the record passed as the
 * WX_REFUND extra. The UI work is then posted through runOnUiIfAlive, which copies the record into
 * the form fields and queues the two picture loaders.
 */
package feedback.ui;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.weltetec.moledetect.R;
import com.prilaren.feedback.RefundFormActivity;
import com.prilaren.feedback.refund.model.WechatRefund;
import com.prilaren.utils.JsonUtil;

import files.FileUtil;

public final class RefundDataLoader implements Runnable {

    public final RefundFormActivity activity;

    public RefundDataLoader(final RefundFormActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        this.activity.pendingCount = this.activity.getIntent().getIntExtra("FROM_TYPE", 0);
        if (this.activity.pendingCount == 0) {
            this.activity.prefs = this.activity.getSharedPreferences("SP_NAME", Context.MODE_PRIVATE);
            // The flag must be true and the storage directory non-empty; otherwise refundRecord is
            // not set here, and the UI step returns early if it is null.
            if (this.activity.prefs.getBoolean("REFUND_HISTORY", false) && !TextUtils.isEmpty(this.activity.storageDir)) {
                try {
                    final String recordPath = this.activity.storageDir + "/adrefund/wxrefund.json";
                    final String recordStr = FileUtil.readText(recordPath);
                    this.activity.refundRecord = JsonUtil.readValue(recordStr, WechatRefund.class);
                } catch (final Exception exception) {
                    exception.printStackTrace();
                }
            }
        } else if (this.activity.pendingCount == 1) {
            this.activity.refundRecord = (WechatRefund) this.activity.getIntent().getSerializableExtra("WX_REFUND");
        }
        this.activity.runOnUiIfAlive(new Runnable() {
            @Override
            public void run() {
                if (RefundDataLoader.this.activity.refundRecord == null) {
                    return;
                }
                RefundDataLoader.this.activity.refundReasonText.setText(RefundDataLoader.this.activity.refundRecord.refundReason);
                RefundDataLoader.this.activity.refundReasonTextInMenu.setText(RefundDataLoader.this.activity.refundRecord.refundReason);
                RefundDataLoader.this.activity.detailsEdit.setText(RefundDataLoader.this.activity.refundRecord.refundReasonDetail);
                RefundDataLoader.this.activity.detailsNumText.setText(RefundDataLoader.this.activity.getString(R.string.text_details_num, new Object[] {RefundDataLoader.this.activity.detailsEdit.getText().length()}));
                // Both picture loaders are posted to their containers instead of running now. Each
                // reads pendingCount to decide how to build its image paths.
                RefundDataLoader.this.activity.evidenceImageArea.post(new RefundOtherPicsLoader(RefundDataLoader.this.activity));
                RefundDataLoader.this.activity.orderDetailsBar.post(new RefundDealPicsLoader(RefundDataLoader.this.activity));
                RefundDataLoader.this.activity.orderNumEdit.setText(RefundDataLoader.this.activity.refundRecord.wxorderNum);
                // An amount of 0 shows as an empty field and hides yuanText; for example, 12.5
                // shows "12.5" and makes the label visible.
                final String amount = (RefundDataLoader.this.activity.refundRecord.wxorderMoney.floatValue() == 0.0f) ? "" : String.valueOf(RefundDataLoader.this.activity.refundRecord.wxorderMoney);
                RefundDataLoader.this.activity.refundNumEdit.setText(amount);
                RefundDataLoader.this.activity.yuanText.setVisibility(TextUtils.isEmpty(amount) ? View.GONE : View.VISIBLE);
                RefundDataLoader.this.activity.vxNumEdit.setText(RefundDataLoader.this.activity.refundRecord.wxid);
                // The submit button's selected look follows validateForm(false), checked again
                // once every field is filled.
                RefundDataLoader.this.activity.submitButton.setSelected(RefundDataLoader.this.activity.validateForm(false));
            }
        });
    }
}
