/*
 * Lists share codes, each row showing up to three preview photos, its creation time and the code,
 * with an optional last row of tip text whose privacy-title part is underlined, coloured and
 * clickable. Positions below codes.size() are code rows of view type 0; when hasFooter is true one
 * extra position becomes the tip row of type 1. selectionMode switches code rows between two
 * looks: mode 0 shows the share button, any other value shows a selection mark read from
 * selectedCodes. Codes that report isExceed show only the invalid button, whatever the mode, and
 * codes must be set before the list is shown.
 */
package com.velnoza.enhancefox.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.text.style.UnderlineSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import screen.ScreenUtils;

import com.bumptech.glide.Glide;
import com.velnoza.enhancefox.R;

import app.editor.ShareCode;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import app.click2.ShareCodeSaveListener;
import app.click2.ShareCodeSelectListener;

import dates.DateFormatUtils;

public class ShareCodeAdapter extends RecyclerView.Adapter {
    public Context context;
    public List<ShareCode> codes;
    /**
     * Codes marked as selected; binding reads it to set each mark, and it is emptied whenever the
     * mode changes.
     */
    public ArrayList selectedCodes = new ArrayList<>();
    /**
     * Starts at -1, so until setSelectionMode(0) runs, rows use the selection look rather than the
     * buttons.
     */
    public int selectionMode = -1;
    public boolean hasFooter = false;
    public ShareCodeActionListener listener;

    public ShareCodeAdapter(Context context) {
        this.context = context;
    }

    /**
     * Changing the mode drops any earlier selection and redraws every row.
     */
    public final void setSelectionMode(int mode) {
        this.selectionMode = mode;
        this.selectedCodes.clear();
        this.notifyDataSetChanged();
    }

    /**
     * With 4 codes and hasFooter true this returns 5, and position 4 becomes the footer through
     * getItemViewType.
     */
    public int getItemCount() {
        return this.hasFooter ? this.codes.size() + 1 : this.codes.size();
    }

    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int i) {
        if (viewHolder instanceof ShareCodeViewHolder) {
            ShareCodeViewHolder shareCodeViewHolder = (ShareCodeViewHolder) viewHolder;
            ShareCode shareCode = this.codes.get(i);
            if (!shareCode.isExceed()) {
                shareCodeViewHolder.imageLayout.setVisibility(View.VISIBLE);
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) shareCodeViewHolder.imageLayout.getLayoutParams();
                // The preview strip is a third of the screen width less 84 units; at 1080 px with
                // dp2px(84) giving 252 it is (1080 - 252) / 3 = 276 px tall.
                layoutParams.height = (ScreenUtils.getScreenWidth() - ScreenUtils.dp2px(84)) / 3;
                shareCodeViewHolder.imageLayout.setLayoutParams(layoutParams);
                // One, two or three photos show that many cards from the left; any other count,
                // zero or above three, hides all three, and INVISIBLE keeps the strip at its
                // height.
                if (shareCode.photos.size() == 1) {
                    shareCodeViewHolder.card1.setVisibility(View.VISIBLE);
                    Glide.with(context).load(shareCode.photos.get(0)).into(shareCodeViewHolder.photo1);
                    shareCodeViewHolder.card2.setVisibility(View.INVISIBLE);
                    shareCodeViewHolder.card3.setVisibility(View.INVISIBLE);
                } else if (shareCode.photos.size() == 2) {
                    shareCodeViewHolder.card1.setVisibility(View.VISIBLE);
                    shareCodeViewHolder.card2.setVisibility(View.VISIBLE);
                    Glide.with(context).load(shareCode.photos.get(0)).into(shareCodeViewHolder.photo1);
                    Glide.with(context).load(shareCode.photos.get(1)).into(shareCodeViewHolder.photo2);
                    shareCodeViewHolder.card3.setVisibility(View.INVISIBLE);
                } else if (shareCode.photos.size() == 3) {
                    shareCodeViewHolder.card1.setVisibility(View.VISIBLE);
                    shareCodeViewHolder.card2.setVisibility(View.VISIBLE);
                    shareCodeViewHolder.card3.setVisibility(View.VISIBLE);
                    Glide.with(context).load(shareCode.photos.get(0)).into(shareCodeViewHolder.photo1);
                    Glide.with(context).load(shareCode.photos.get(1)).into(shareCodeViewHolder.photo2);
                    Glide.with(context).load(shareCode.photos.get(2)).into(shareCodeViewHolder.photo3);
                } else {
                    shareCodeViewHolder.card1.setVisibility(View.INVISIBLE);
                    shareCodeViewHolder.card2.setVisibility(View.INVISIBLE);
                    shareCodeViewHolder.card3.setVisibility(View.INVISIBLE);
                }

                // Mode 0 shows the share button and no mark; any other mode hides both buttons and
                // shows the mark from selectedCodes.
                if (this.selectionMode == 0) {
                    shareCodeViewHolder.selectIcon.setVisibility(View.GONE);
                    if (shareCode.isExceed()) {
                        shareCodeViewHolder.shareButton.setVisibility(View.GONE);
                        shareCodeViewHolder.invalidButton.setVisibility(View.VISIBLE);
                    } else {
                        shareCodeViewHolder.shareButton.setVisibility(View.VISIBLE);
                        shareCodeViewHolder.invalidButton.setVisibility(View.GONE);
                    }
                } else {
                    shareCodeViewHolder.shareButton.setVisibility(View.GONE);
                    shareCodeViewHolder.invalidButton.setVisibility(View.GONE);
                    shareCodeViewHolder.selectIcon.setVisibility(View.VISIBLE);
                    if (selectedCodes.contains(shareCode)) {
                        shareCodeViewHolder.selectIcon.setSelected(true);
                    } else {
                        shareCodeViewHolder.selectIcon.setSelected(false);
                    }
                }
            } else {
                // For an exceeded code the preview strip and mark leave the layout, and the
                // invalid button is the only action shown.
                shareCodeViewHolder.imageLayout.setVisibility(View.GONE);
                shareCodeViewHolder.selectIcon.setVisibility(View.GONE);
                if (shareCode.isExceed()) {
                    shareCodeViewHolder.shareButton.setVisibility(View.GONE);
                    shareCodeViewHolder.invalidButton.setVisibility(View.VISIBLE);
                } else {
                    shareCodeViewHolder.shareButton.setVisibility(View.VISIBLE);
                    shareCodeViewHolder.invalidButton.setVisibility(View.GONE);
                }
            }

            // Asks for a new layout because the strip height and visibilities above may have
            // changed on a recycled row.
            shareCodeViewHolder.itemView.requestLayout();
            // createTime goes to Date as milliseconds since the epoch and is shown as
            // year/month/day hours:minutes.
            SimpleDateFormat format = DateFormatUtils.getDateFormat("yyyy/MM/dd HH:mm");
            long newTime = shareCode.getCreateTime();
            String timeString = format.format(new Date(newTime));
            shareCodeViewHolder.timeText.setText(timeString);
            shareCodeViewHolder.codeText.setText(shareCode.getCode());
            // Both listeners are rebuilt per bind and given the holder and the code this row now
            // shows.
            shareCodeViewHolder.shareButton.setOnClickListener(new ShareCodeSaveListener(shareCodeViewHolder, shareCode));
            shareCodeViewHolder.itemView.setOnClickListener(new ShareCodeSelectListener(shareCodeViewHolder, shareCode));
        } else {
            // Any holder that is not a code row is taken to be the footer.
            PrivacyViewHolder privacyViewHolder = (PrivacyViewHolder) viewHolder;
            TextView authorTextView = privacyViewHolder.privacyText;
            String tipStr = context.getString(R.string.share_code_tips);
            String authorStr = context.getString(R.string.privacy_title);
            // The clickable range is where the privacy title first appears in the tip text; the
            // tip must contain the title, since indexOf otherwise returns -1 and setSpan rejects a
            // negative start.
            int startIndex = tipStr.indexOf(authorStr);
            int authEndIndex = startIndex + authorStr.length();
            SpannableString sp = new SpannableString(tipStr);
            sp.setSpan(new UnderlineSpan(), startIndex, authEndIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            // Underline, click handling and colour cover the same range, exclusive at both ends so
            // text inserted at its edges does not join it.
            sp.setSpan(new CopyShareCodeSpan(privacyViewHolder), startIndex, authEndIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            sp.setSpan(new ForegroundColorSpan(Color.parseColor("#FF777B8C")), startIndex, authEndIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            authorTextView.setText(sp);
            // LinkMovementMethod makes the TextView pass taps to clickable spans in its text;
            // without it the range would not respond.
            privacyViewHolder.privacyText.setMovementMethod(LinkMovementMethod.getInstance());
        }

    }

    @NonNull
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        RecyclerView.ViewHolder viewHolder = null;
        LayoutInflater inflater = LayoutInflater.from(context);
        // Type 0 builds a code row; any other type builds the footer row.
        if (viewType == 0) {
            viewHolder = new ShareCodeViewHolder(inflater, viewGroup);
        } else {
            viewHolder = new PrivacyViewHolder(inflater, viewGroup);
        }

        return viewHolder;
    }

    public int getItemViewType(int position) {
        // Positions inside codes are type 0, anything past them type 1.
        return position < this.codes.size() ? 0 : 1;
    }

    /**
     * Finds the code row's views once after inflating item_share_code.
     */
    public final class ShareCodeViewHolder extends RecyclerView.ViewHolder {
        public final ShareCodeAdapter adapter = ShareCodeAdapter.this;
        public TextView codeText;
        public TextView timeText;
        public TextView shareButton;
        public TextView invalidButton;
        public ImageView selectIcon;
        public ImageView photo1, photo2, photo3;
        public CardView card1, card2, card3;
        public LinearLayout imageLayout;

        public ShareCodeViewHolder(LayoutInflater inflater, ViewGroup parent) {
            super(inflater.inflate(R.layout.item_share_code, parent, false));
            this.codeText = (TextView) this.itemView.findViewById(R.id.tv_code);
            this.timeText = (TextView) this.itemView.findViewById(R.id.tv_time);
            this.shareButton = (TextView) this.itemView.findViewById(R.id.btn_share);
            this.invalidButton = (TextView) this.itemView.findViewById(R.id.btn_invalid);
            this.selectIcon = (ImageView) this.itemView.findViewById(R.id.iv_select);
            this.photo1 = (ImageView) this.itemView.findViewById(R.id.iv_1);
            this.photo2 = (ImageView) this.itemView.findViewById(R.id.iv_2);
            this.photo3 = (ImageView) this.itemView.findViewById(R.id.iv_3);
            this.card1 = (CardView) this.itemView.findViewById(R.id.card1);
            this.card2 = (CardView) this.itemView.findViewById(R.id.card2);
            this.card3 = (CardView) this.itemView.findViewById(R.id.card3);
            this.imageLayout = (LinearLayout) this.itemView.findViewById(R.id.ll_img);
        }
    }


    /**
     * Holds the tip TextView of the footer row.
     */
    public final class PrivacyViewHolder extends RecyclerView.ViewHolder {
        public final ShareCodeAdapter adapter = ShareCodeAdapter.this;
        public TextView privacyText;

        public PrivacyViewHolder(LayoutInflater inflater, ViewGroup parent) {
            super(inflater.inflate(R.layout.item_privacy_text, parent, false));
            this.privacyText = (TextView) this.itemView.findViewById(R.id.tv_privacy_policy);
        }
    }

    public interface ShareCodeActionListener {
    }

}
