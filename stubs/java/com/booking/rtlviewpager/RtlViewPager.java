// Stand-in for com.booking:rtlviewpager (not served by the registries here): the ViewPager the app's
// pagers extend. It pages like a plain ViewPager; pages are not mirrored for right-to-left layouts.
package com.booking.rtlviewpager;

import android.content.Context;
import android.util.AttributeSet;

import androidx.viewpager.widget.ViewPager;

public class RtlViewPager extends ViewPager {
  public RtlViewPager(Context context) {
    super(context);
  }

  public RtlViewPager(Context context, AttributeSet attrs) {
    super(context, attrs);
  }
}
