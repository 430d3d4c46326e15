/*
 * Pager adapter that shows three purchase banners. Each page is a full-size, center-cropped
 * ImageView that is created on demand, loaded through Glide and added to the pager container. The
 * view itself serves as the page key.
 */
package app.listeners;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import com.bumptech.glide.Glide;
import com.velnoza.enhancefox.R;
import com.velnoza.enhancefox.activity.PurchaseTestBActivity;

public final class PurchaseBannerAdapter3 extends PagerAdapter {
    public final PurchaseTestBActivity activity;

    public PurchaseBannerAdapter3(PurchaseTestBActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void destroyItem(@NonNull ViewGroup viewGroup, int i, @NonNull Object object) {
        // The key returned by instantiateItem is the ImageView, so it can be cast and removed
        // directly.
        viewGroup.removeView((ImageView) object);
    }

    @Override
    public final int getCount() {
        return 3;
    }

    @Override
    public final boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        // Holds because instantiateItem returns the added view as its own key.
        return view == object;
    }

    @Override
    @NonNull
    public final Object instantiateItem(@NonNull ViewGroup viewGroup, int i) {
        ImageView imageView = new ImageView(activity);
        imageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        int resId = -1;
        if (i == 0) {
            resId = R.drawable.b_purchase_banner1;
        } else if (i == 1) {
            resId = R.drawable.b_purchase_banner2;
        } else if (i == 2) {
            resId = R.drawable.b_purchase_banner3;
        }
        // getCount is 3, so positions 0 to 2 always map to a banner. Any other position would keep
        // -1 and get an empty ImageView with nothing loaded.
        if (resId != -1) {
            Glide.with(imageView).load(resId).into(imageView);
        }
        viewGroup.addView(imageView);
        return imageView;
    }
}
