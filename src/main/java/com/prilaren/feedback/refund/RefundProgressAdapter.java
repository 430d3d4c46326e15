/*
 * Binds a list of refund progress entries into rows that each show an order number, a status
 * header, a timeline of progress items and a time. onCreateViewHolder captures the parent's
 * Context, which bindData later uses for strings and for building timeline items. For each row,
 * the first progress entry sets the header and the last entry sets the time and icon. Every entry
 * between them is inserted as one or two ProgressBarItem views ahead of the layout's two fixed
 * trailing children. A refused first entry gets a RefundCallback, so the item can report back
 * through refundCallback.
 */
package com.prilaren.feedback.refund;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.weltetec.moledetect.R;
import com.prilaren.crash.CrashResultCallback;
import com.prilaren.feedback.refund.model.WechatRefund;
import com.prilaren.feedback.refund.model.WechatRefundProgress;
import com.prilaren.feedback.refund.model.WechatRefundProgressDto;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import app.feedback.ui.ProgressBarItem;

public class RefundProgressAdapter extends RecyclerView.Adapter {

    /**
     * Set only in onCreateViewHolder, so any holder that is bound has already seen a non-null
     * value.
     */
    public Context context;
    /**
     * Read by getItemCount and onBindViewHolder; assign it before notifying the adapter, because
     * positions index straight into this list.
     */
    public List<WechatRefundProgressDto> dtoList;
    /**
     * Receives the refund when a refused entry's item asks to refund again, through
     * RefundCallback.
     */
    public CrashResultCallback<WechatRefund> refundCallback;

    @NonNull
    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        // The context is stored here, rather than in a constructor, so the adapter can be created
        // before any parent view exists.
        this.context = viewGroup.getContext();
        return new ProgressViewHolder(LayoutInflater.from(context).inflate(R.layout.adlib_view_item_refund_progress, viewGroup, false));
    }

    @Override
    public final void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Only ProgressViewHolder is ever created, so the check only guards against foreign
        // holders.
        if (holder instanceof ProgressViewHolder) {
            ProgressViewHolder progressViewHolder = (ProgressViewHolder) holder;
            progressViewHolder.bindData(dtoList.get(position));
        }
    }

    /**
     * An inner class, so each holder can reach its adapter's context and refundCallback through
     * getAdapter.
     */
    public final class ProgressViewHolder extends RecyclerView.ViewHolder {

        public TextView orderNumView;
        public TextView checkStatusView;
        public LinearLayout progressBarLayout;
        public TextView waitCheckTimeView;
        public TextView submitTimeView;
        public ImageView checkIconView;
        /**
         * Holds the text colors from the inflated layout, so a recycled row can return to them
         * after a success or refusal color was applied.
         */
        private final ColorStateList defaultStatusColors;

        public ProgressViewHolder(@NonNull View itemView) {
            super(itemView);
            this.orderNumView = itemView.findViewById(R.id.tv_order_num);
            this.checkStatusView = itemView.findViewById(R.id.tv_check_status);
            this.progressBarLayout = itemView.findViewById(R.id.ll_progress_bar);
            this.waitCheckTimeView = itemView.findViewById(R.id.tv_wait_check_time);
            this.submitTimeView = itemView.findViewById(R.id.tv_submit_time);
            this.checkIconView = itemView.findViewById(R.id.iv_check);
            this.defaultStatusColors = this.checkStatusView.getTextColors();
        }

        public RefundProgressAdapter getAdapter() {
            return RefundProgressAdapter.this;
        }

        /**
         * A null DTO, or a null or empty progress list, leaves the row's views as they were.
         */
        public void bindData(WechatRefundProgressDto progressDto) {
            if (progressDto != null) {
                WechatRefund refund = progressDto.refund;
                if (refund != null) {
                    this.orderNumView.setText(refund.wxorderNum);
                }

                List<WechatRefundProgress> progressList = progressDto.refundProgressList;
                // Recycled rows still hold items from earlier binds. Children are removed from the
                // front until only the last two remain, and those two are the layout's fixed
                // views.
                if (progressList != null && !progressList.isEmpty()) {
                    // remove old
                    while (this.progressBarLayout.getChildCount() > 2) {
                        this.progressBarLayout.removeView(progressBarLayout.getChildAt(0));
                    }
                    // The position at which the next timeline item is inserted; it grows by one or
                    // two per entry, so new items keep list order and stay ahead of the two fixed
                    // children.
                    int index = 0;
                    for (int i = 0; i < progressList.size(); i++) {
                        WechatRefundProgress progress = progressList.get(i);
                        if (progress != null) {
                            // Only the first entry sets the header text and color.
                            if (i == 0) {
                                // Status 0 is the waiting state and uses the layout's own colors;
                                // status 1 is success; any other status is treated as a refusal.
                                if (progress.progressStatus == 0) {
                                    this.checkStatusView.setText(context.getString(R.string.text_wait_check_title));
                                    this.checkStatusView.setTextColor(defaultStatusColors);
                                } else if (progress.progressStatus == 1) {
                                    this.checkStatusView.setText(context.getString(R.string.text_refund_suc));
                                    this.checkStatusView.setTextColor(Color.parseColor("#10CB4E"));
                                } else {
                                    String refuseTxt = context.getString(R.string.text_refuse_refund);
                                    String text = progress.shortText;
                                    if (TextUtils.isEmpty(text)) {
                                        this.checkStatusView.setText(refuseTxt);
                                        this.checkStatusView.setTextColor(Color.parseColor("#F92250"));
                                    } else {
                                        // Only the text before the first underscore is shown: a
                                        // shortText of "Reason_detail" displays as "Reason". The
                                        // refusal color applies only when that prefix equals the
                                        // refuse string; any other prefix gets a neutral color.
                                        int i1 = text.indexOf("_");
                                        if (i1 != -1) {
                                            text = text.substring(0, i1);
                                        }
                                        this.checkStatusView.setText(text);
                                        if (TextUtils.equals(text, refuseTxt)) {
                                            this.checkStatusView.setTextColor(Color.parseColor("#F92250"));
                                        } else {
                                            this.checkStatusView.setTextColor(Color.parseColor("#54576C"));
                                        }
                                    }
                                }
                            }
                            // The last entry is never inserted as a timeline item. It fills both
                            // time fields, and the icon is the await icon when earlier entries
                            // exist and the now icon when it is the only entry. For example,
                            // statuses [2, 0, 0] insert one item at 0, then two at 1 and 2, and
                            // the third entry only sets the times.
                            if (i == progressList.size() - 1) {
                                // The date format uses the device's default locale and time zone,
                                // and gmtCreate is read as epoch milliseconds.
                                SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");
                                String timeStr = format.format(new Date(progress.gmtCreate));
                                this.submitTimeView.setText(timeStr);
                                this.waitCheckTimeView.setText(timeStr);
                                this.checkIconView.setImageResource(progressList.size() > 1 ? R.drawable.feedback_icon_await : R.drawable.feedback_icon_now);
                            } else if (progress.progressStatus == 0) {
                                ProgressBarItem pbItem = new ProgressBarItem(context, this.progressBarLayout, index);
                                pbItem.bind(progress, true, false, null, i == 0);
                                ProgressBarItem slotItem = new ProgressBarItem(context, this.progressBarLayout, index + 1);
                                slotItem.bind(progress, false, false, null, false);
                                index = index + 2;
                            } else {
                                if (progress.progressStatus == 1) {
                                    ProgressBarItem pbItem = new ProgressBarItem(context, this.progressBarLayout, index);
                                    pbItem.bind(progress, false, false, null, i == 0);
                                } else {
                                    ProgressBarItem pbItem = new ProgressBarItem(context, this.progressBarLayout, index);
                                    pbItem.bind(progress, false, i == 0, new RefundCallback(ProgressViewHolder.this, refund), i == 0);
                                }
                                index = index + 1;
                            }
                        }
                    }
                }
            }
        }

    }

    @Override
    public final int getItemCount() {
        // A null list shows no rows.
        return dtoList == null ? 0 : dtoList.size();
    }
}
