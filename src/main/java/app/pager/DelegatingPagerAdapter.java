/*
 * A PagerAdapter that forwards every call to a wrapped adapter. Subclasses can override only the
 * non-final methods (destroyItem, getItemPosition, getPageTitle, getPageWidth, instantiateItem and
 * setPrimaryItem) to change how pages are made or positioned. Count, view matching, update
 * brackets, saved state and observers stay with the delegate.
 */
package app.pager;

import android.database.DataSetObserver;
import android.os.Parcelable;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

public class DelegatingPagerAdapter extends PagerAdapter {

  @NonNull
  public final PagerAdapter delegate;

  public DelegatingPagerAdapter(@NonNull PagerAdapter adapter) {
    this.delegate = adapter;
  }

  @Override
  public void destroyItem(ViewGroup container, int position, Object object) {
    delegate.destroyItem(container, position, object);
  }

  @Override
  public final void finishUpdate(ViewGroup container) {
    delegate.finishUpdate(container);
  }

  @Override
  public final int getCount() {
    return delegate.getCount();
  }

  @Override
  public int getItemPosition(Object object) {
    return delegate.getItemPosition(object);
  }

  @Override
  public CharSequence getPageTitle(int position) {
    return delegate.getPageTitle(position);
  }

  @Override
  public float getPageWidth(int position) {
    return delegate.getPageWidth(position);
  }

  @Override
  public Object instantiateItem(ViewGroup container, int position) {
    return delegate.instantiateItem(container, position);
  }

  @Override
  public final boolean isViewFromObject(View view, Object object) {
    return delegate.isViewFromObject(view, object);
  }

  @Override
  public final void notifyDataSetChanged() {
    // Both calls are needed. The delegate notifies the observers registered through this wrapper,
    // because registerDataSetObserver forwards them there. super notifies whatever this adapter
    // object holds itself.
    delegate.notifyDataSetChanged();
    super.notifyDataSetChanged();
  }

  @Override
  public final void registerDataSetObserver(DataSetObserver observer) {
    // Observers are stored on the delegate, not on this wrapper, so a change signalled directly on
    // the delegate also reaches them.
    delegate.registerDataSetObserver(observer);
  }

  @Override
  public final void restoreState(Parcelable bundle, ClassLoader classLoader) {
    delegate.restoreState(bundle, classLoader);
  }

  @Override
  public final Parcelable saveState() {
    // Saved state comes entirely from the delegate, and restoreState hands it back unchanged, so
    // the two must be paired on the same delegate type.
    return delegate.saveState();
  }

  @Override
  public void setPrimaryItem(ViewGroup container, int position, Object object) {
    delegate.setPrimaryItem(container, position, object);
  }

  @Override
  public final void startUpdate(ViewGroup container) {
    delegate.startUpdate(container);
  }

  @Override
  public final void unregisterDataSetObserver(DataSetObserver observer) {
    delegate.unregisterDataSetObserver(observer);
  }
}
