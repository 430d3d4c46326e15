/*
 * Supplies the seven pages of the purchase screen's banner pager. Each page is a full-size,
 * center-cropped ImageView whose drawable is picked from the position and
 * LanguageUtil.languageType and loaded with Glide. The adapter uses the ImageView itself as the
 * page key, which destroyItem and isViewFromObject both rely on.
 */
package app.listeners;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import com.velnoza.enhancefox.R;
import com.velnoza.enhancefox.activity.PurchaseCActivity;
import com.bumptech.glide.Glide;

import app.util3.LanguageUtil;

public final class PurchaseBannerAdapter extends PagerAdapter {
    public final PurchaseCActivity activity;
    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        // The cast holds because instantiateItem returns the ImageView itself as the page key.
        container.removeView((ImageView) object);
    }
    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        ImageView imageView = new ImageView(this.activity);
        imageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        int n = -1;
        // languageType 1 picks the _jp variants for positions 1 to 4, while banner5 serves both
        // branches. Positions 5 and 6 repeat the images of 0 and 1, so position 6 shows
        // purchase_banner1 or purchase_banner1_jp.
        if (LanguageUtil.languageType == 1) {
            switch (position) {
                case 0:
                case 5:
                    n = R.drawable.purchase_banner5;
                    break;
                case 1:
                case 6:
                    n = R.drawable.purchase_banner1_jp;
                    break;
                case 2:
                    n = R.drawable.purchase_banner2_jp;
                    break;
                case 3:
                    n = R.drawable.purchase_banner3_jp;
                    break;
                case 4:
                    n = R.drawable.purchase_banner4_jp;
                    break;
            }
        } else {
            switch (position) {
                case 0:
                case 5:
                    n = R.drawable.purchase_banner5;
                    break;
                case 1:
                case 6:
                    n = R.drawable.purchase_banner1;
                    break;
                case 2:
                    n = R.drawable.purchase_banner2;
                    break;
                case 3:
                    n = R.drawable.purchase_banner3;
                    break;
                case 4:
                    n = R.drawable.purchase_banner4;
                    break;
            }
        }
        // -1 means no drawable matched; each position below getCount has one, so this only covers
        // positions outside 0 to 6, which still get an empty view added.
        if (n != -1) {
            Glide.with(imageView).load(n).into(imageView);
        }
        container.addView(imageView);
        return imageView;
    }
    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        // An identity test, since the page object and its view are the same ImageView.
        return view == object;
    }
    @Override
    public int getCount() {
        // Must stay in step with the switch cases, where positions 0 to 6 each map to a drawable.
        return 7;
    }
    public PurchaseBannerAdapter(PurchaseCActivity purchaseCActivity) {
        this.activity = purchaseCActivity;
    }
}
