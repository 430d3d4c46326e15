/*
 * A pricing card that inflates its layout into itself and lets ButterKnife fill the annotated
 * fields through ProCardView_ViewBinding. Callers set the count text, the price and the selection.
 * The pro badge is shown only when a count is set with a non-empty price, and setTvCount hides it.
 */
package com.velnoza.enhancefox.view;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.velnoza.enhancefox.R;

public class ProCardView extends RelativeLayout {

    @BindView(R.id.tv_count)
    public TextView tvCount;
    @BindView(R.id.tv_price)
    public TextView tvPrice;

    @BindView(R.id.edge_select)
    public TextView edge;
    @BindView(R.id.iv_vip_pro)
    public ImageView ivVipPro;
    @BindView(R.id.lv_price)
    public LoadingView lvPrice;

    public ProCardView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.view_pro_card, this);

        // Must run after inflation, because the binding looks up the annotated ids among this
        // view's children.
        ButterKnife.bind(this);
    }

    public void setTvCount(String content) {
        tvCount.setText(content);

        ivVipPro.setVisibility(View.GONE);
    }

    /**
     * The loading view is dismissed only for a non-empty price. Passing null or an empty price
     * leaves it as it was.
     */
    public void setTvPrice(String price) {
        tvPrice.setText(price);
        if (!TextUtils.isEmpty(price)) {
            lvPrice.makeInvisible();
        }
    }

    /**
     * With content "10" and price "9.99", the text is "10+9.99", start is 2 and length is 5, so
     * characters 2 to 7 are colored. An empty price shows the content alone and leaves the badge
     * as it was.
     */
    public final void setCountWithPrice(String content, String price) {
        if (TextUtils.isEmpty(price)) {
            tvCount.setText(content);
        } else {
            String sb = "+" +
                    price;
            String str = content +
                    sb;
            SpannableString spannableCount = new SpannableString(str);
            int start = str.indexOf(sb);
            int length = sb.length();

            spannableCount.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.tt_orange_2)), start, start + length,
                    Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            tvCount.setText(spannableCount);

            ivVipPro.setVisibility(View.VISIBLE);
        }
    }

    /**
     * INVISIBLE keeps the edge's space in the layout, so the card does not shift when selection
     * changes. super is not called, so View's own selected state is not changed here.
     */
    @Override
    public void setSelected(boolean selected) {
        if (selected) {
            this.edge.setVisibility(View.VISIBLE);
        } else {
            this.edge.setVisibility(View.INVISIBLE);
        }
    }

}
