/*
 * Watches the window's visible height to detect the soft keyboard, and moves the import screen's
 * content up or back. A drop of more than 200 px from the last recorded height counts as the
 * keyboard showing. A rise of more than 200 px counts as it hiding.
 */
package app.util3;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

import com.velnoza.enhancefox.activity.IvCodeImportActivity;

import app.listeners.IvCodeImportCallback3;

public final class KeyboardShiftHelper {
    public KeyboardShiftListener listener;
    public View rootView;
    public int lastVisibleHeight;

    public KeyboardShiftHelper(Activity activity) {
        rootView = activity.getWindow().getDecorView();
        ViewTreeObserver.OnGlobalLayoutListener globalLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                Rect rect = new Rect();
                rootView.getWindowVisibleDisplayFrame(rect);// 获取窗口可视区域,不包括输入法窗口高度

                int visibleWindowHeight = rect.height();
                System.out.println("" + visibleWindowHeight);
                // The first layout only records a baseline. Changes of 200 px or less leave the
                // baseline as it was, so each change is measured against the last large jump.
                if (lastVisibleHeight == 0) {
                    lastVisibleHeight = visibleWindowHeight;
                    return;
                }
                if (lastVisibleHeight == visibleWindowHeight) {
                    return;
                }
                if (lastVisibleHeight - visibleWindowHeight > 200) {//输入法出现
                    if (listener != null) {
                        // The listener must be an IvCodeImportCallback3, or this cast throws. For
                        // example, a height falling from 2000 to 1200 moves the content 800 px
                        // above its original translation.
                        IvCodeImportActivity importActivity = ((IvCodeImportCallback3) listener).activity;
                        importActivity.binding.contentLayout.setTranslationY(
                                importActivity.originalTranslationY - (lastVisibleHeight - visibleWindowHeight));
                    }
                    lastVisibleHeight = visibleWindowHeight;
                } else if (visibleWindowHeight - lastVisibleHeight > 200) {//输入法隐藏
                    if (listener != null) {
                        ((IvCodeImportCallback3) listener).activity.binding.contentLayout.setTranslationY(0.0F);
                    }
                    lastVisibleHeight = visibleWindowHeight;
                }
            }
        };
        rootView.getViewTreeObserver().addOnGlobalLayoutListener(globalLayoutListener);
    }


    public interface KeyboardShiftListener {
    }
}
