/*
 * Builds a dialog that compares normal and VIP pack counts for six card packs, each with a price
 * read from MmkvPrefs. bindListeners wires the close button and fills every row. buildPriceText
 * produces the VIP count as the base count plus a bonus, with the bonus part colored.
 */
package app.dialog2;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.View;

import app.util.AppUtils;
import app.util3.MmkvPrefs;
import com.velnoza.enhancefox.R;
import com.velnoza.enhancefox.databinding.DialogVipUserCardTipBinding;
import dialog.BaseDialog;

public final class VipCardTipDialog extends BaseDialog<VipCardTipDialog> {
    public DialogVipUserCardTipBinding binding;

    public VipCardTipDialog(Context context) {
        super(context);

        setCanceledOnTouchOutside(false);
        // Touches outside are ignored, so the close button is the way out unless the shared key
        // listener handles keys.
        setOnKeyListener(KeyListeners.KEY_LISTENER);
    }

    @Override
    public final View createView() {
        // View binding is used here, not findViewById. bindListeners depends on this field, so
        // createView has to run first.
        binding = DialogVipUserCardTipBinding.inflate(getLayoutInflater());
        return binding.getRoot();
    }

    @Override
    public final void bindListeners() {
        binding.btnClose.setOnClickListener(new DialogClickListener(this, 1));
        // Each price is read from MmkvPrefs under one product key per pack, and each read passes a
        // fixed price string along with the key.
        String card7Price = MmkvPrefs.getString2("com.velnoza.enhancefox.7procards", "$4.99");
        String card15Price = MmkvPrefs.getString2("com.velnoza.enhancefox.15procards", "$9.99");
        String card25Price = MmkvPrefs.getString2("com.velnoza.enhancefox.25procards", "$14.99");
        String card40Price = MmkvPrefs.getString2("com.velnoza.enhancefox.40procards", "$19.99");
        String card70Price = MmkvPrefs.getString2("com.velnoza.enhancefox.70procards", "$29.99");
        String card90Price = MmkvPrefs.getString2("com.velnoza.enhancefox.90procards2022", "$34.99");

        binding.tvPriceCard1.setText(card7Price);
        binding.tvNormalCard1Count.setText("7");
        // The VIP label is the normal count followed by a bonus: 7/1, 15/2, 25/3, 40/5, 70/8,
        // 90/15.
        binding.tvVipCard1Count.setText(buildPriceText("7", "1"));

        binding.tvPriceCard2.setText(card15Price);
        binding.tvNormalCard2Count.setText("15");
        binding.tvVipCard2Count.setText(buildPriceText("15", "2"));

        binding.tvPriceCard3.setText(card25Price);
        binding.tvNormalCard3Count.setText("25");
        binding.tvVipCard3Count.setText(buildPriceText("25", "3"));

        binding.tvPriceCard4.setText(card40Price);
        binding.tvNormalCard4Count.setText("40");
        binding.tvVipCard4Count.setText(buildPriceText("40", "5"));

        binding.tvPriceCard5.setText(card70Price);
        binding.tvNormalCard5Count.setText("70");
        binding.tvVipCard5Count.setText(buildPriceText("70", "8"));

        binding.tvPriceCard6.setText(card90Price);
        binding.tvNormalCard6Count.setText("90");
        binding.tvVipCard6Count.setText(buildPriceText("90", "15"));
    }

    /**
     * If concat joins its arguments in order, "7" and "1" give "+1" and then "7+1", and only the
     * "+1" part is colored orange.
     */
    public final SpannableString buildPriceText(String text1, String vipCard4) {
        String text2 = AppUtils.concat("+", vipCard4);
        String text = AppUtils.concat(text1, text2);
        SpannableString spannableString = new SpannableString(text);
        // indexOf finds where the bonus starts: 1 in "7+1", 2 in "15+2". From there the span
        // covers the bonus's full length.
        int start = text.indexOf(text2);
        spannableString.setSpan(new ForegroundColorSpan(getContext().getResources()
                .getColor(R.color.tt_orange_2)), start, start + text2.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        return spannableString;
    }

    public static final int DEFAULT_MODE;

    static {
        DEFAULT_MODE = 0;
    }
}
