package com.velnoza.enhancefox.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * A ScrollView that reports each scroll change to one ScrollListener while notifyEnabled is true.
 */
public class ObservableScrollView extends ScrollView {

    public ObservableScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Set to false to silence the listener without removing it.
     */
    public boolean notifyEnabled = true; 

    @Override
    public final void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (notifyEnabled && scrollListener != null) {
            // Only the new and old vertical offsets are passed; horizontal changes are not
            // reported.
            scrollListener.onScrollChanged2(t, oldt);
        }
    }

    public ScrollListener scrollListener;

    public void setOnObservableScrollViewScrollChanged(ScrollListener listener) {
        scrollListener = listener;
    }

    public interface ScrollListener {
        void onScrollChanged2(int scrollY, int oldY);
    }
}
