/*
 * Pager adapter for three purchase banners. Each page is a new full-size, centre-cropped ImageView
 * whose drawable goes through Glide with the given imageLoader, and that view also serves as the
 * page key. destroyItem removes the same view that instantiateItem added.
 */
package app.listeners;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import com.bumptech.glide.Glide;
import com.velnoza.enhancefox.R;
import com.velnoza.enhancefox.activity.PurchaseTestAActivity;
import image.ImageLoader;

public final class PurchaseBannerAdapter2
    extends PagerAdapter {

  public final PurchaseTestAActivity activity;
  public final ImageLoader imageLoader;

  public PurchaseBannerAdapter2(PurchaseTestAActivity activity,
      ImageLoader imageLoader) {
    this.activity = activity;
    this.imageLoader = imageLoader;
  }

  @Override
  public final int getCount() {
    // Fixed at three pages, matching the three banner drawables chosen in instantiateItem.
    return 3;
  }

  @Override
  public final boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
    // Identity comparison works because instantiateItem returns the ImageView itself as the key.
    return view == object;
  }

  @Override
  public final void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
    container.removeView((ImageView) object);
  }

  @NonNull
  @Override
  public final Object instantiateItem(@NonNull ViewGroup container, int position) {
    ImageView imageView = new ImageView(activity);
    imageView.setLayoutParams(
        new ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT));
    imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);

    int resId = -1;
    if (position == 0) {
      resId = R.drawable.a_purchase_banner1;
    } else if (position == 1) {
      resId = R.drawable.a_purchase_banner2;
    } else if (position == 2) {
      resId = R.drawable.a_purchase_banner3;
    }
    // A position outside 0 to 2 leaves resId at -1, so no image is requested and the page stays
    // empty.
    if (resId != -1) {
      Glide.with(imageView).n(resId)
          .a(imageLoader).D(imageView);
    }
    container.addView(imageView);
    return imageView;
  }
}
