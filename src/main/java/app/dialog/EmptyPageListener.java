/*
 * Page change listener whose three callbacks do nothing, for a ViewPager that needs a listener
 * without reacting to paging.
 */
package app.dialog;

import androidx.viewpager.widget.ViewPager;

public final class EmptyPageListener implements ViewPager.OnPageChangeListener {


    
    @Override 
    public void onPageScrollStateChanged(int state) {

    }

    
    @Override 
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    
    @Override 
    public void onPageSelected(int position) {

    }
}
