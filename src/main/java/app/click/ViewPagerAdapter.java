/*
 * Pager adapter over a fixed list of page views. Each page's key object is the view itself, so
 * isViewFromObject is a plain identity check. instantiateItem adds the view to the container and
 * destroyItem removes it. Positions are wrapped with modulo, but getCount returns the list size,
 * so ViewPager passes positions that are already in range.
 */
package app.click;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import java.util.List;

public final class ViewPagerAdapter extends PagerAdapter {

	public final List pages;

	public ViewPagerAdapter(List pages) {
		this.pages = pages;
	}

	@Override
	public final int getCount() {
		return pages.size();
	}

	@NonNull
	@Override
	public final Object instantiateItem(@NonNull ViewGroup container, int position) {
		position = position % pages.size();
		// The list is raw, so each element is cast; an element that is not a View throws
		// ClassCastException here.
		View page = (View) pages.get(position);
		container.addView(page);
		return page;
	}

	@Override
	public final void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
		position = position % pages.size();
		View page = (View) pages.get(position);
		// The same view found by index is removed, which matches what instantiateItem added for
		// that position.
		container.removeView(page);
	}

	@Override
	public final boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
		return view == object;
	}

}
