/*
 * A ScrollView whose scrolling can be switched off with setScrollEnabled, and which reports each
 * scroll change to an optional listener.
 */
package com.velnoza.enhancefox.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

public class UnscrollableScrollView extends ScrollView {
	private boolean scrollEnabled = true;
	private ScrollChangedListener listener;

	public UnscrollableScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setScrollEnabled(boolean scrollEnabled) {
		this.scrollEnabled = scrollEnabled;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// While disabled it never intercepts, so children receive the whole gesture.
		return scrollEnabled && super.onInterceptTouchEvent(ev);
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);

		// Called after ScrollView's own handling; skipped when no listener is set.
		if (listener != null) {
			listener.onScrollChanged();
		}
	}

	// only the initial down event is rejected while scrolling is disabled
	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// Returning false for a down means this view receives no further events of that gesture,
		// so later moves never reach it.
		if (ev.getAction() != MotionEvent.ACTION_DOWN) {
			return super.onTouchEvent(ev);
		}

		return scrollEnabled && super.onTouchEvent(ev);
	}

	public interface ScrollChangedListener {
		void onScrollChanged();
	}
}
