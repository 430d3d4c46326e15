/*
 * Shows one gallery page. The bitmap in the public field is loaded into an image view with Glide,
 * and a label reads "page/pageCount", so page 3 of 10 shows "3/10". A tap on the root view calls
 * the listener with true. Touches on the exhibition layout go to a TouchListener built with this
 * fragment; the public position, scale and size fields are neither read nor written here.
 */
package com.velnoza.enhancefox.fragment;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.bumptech.glide.Glide;
import com.velnoza.enhancefox.R;

import touch.TouchListener;

public class GalleryFragment extends Fragment {

    public static final int INITIAL_INDEX = 0;
    /**
     * Must be set before the view is created, because onCreateView reads it only once.
     */
    public Bitmap bitmap;
    public int page;
    public int pageCount;
    public View rootView;
    public PageListener listener;
    public float touchStartX, touchStartY;
    public float lastX, lastY;
    public float downX, downY;
    public float moveX, moveY;
    public float translationY, translationX;
    public int screenHeight, screenWidth;
    public float scale = 1f;
    public float minScale, maxScale;
    public int orientation;
    public RelativeLayout mainLayout;
    public FrameLayout exhibitionLayout;
    public ImageView imageView;

    @SuppressLint("ClickableViewAccessibility")
    @Nullable
    @Override
    public final View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_gallery, container, false);
        imageView = rootView.findViewById(R.id.iv_exhibition);
        Glide.with(this).load(bitmap).into(imageView);
        String pageStr = page + "/" + pageCount;
        ((TextView) rootView.findViewById(R.id.tv_page_number)).setText(pageStr);
        rootView.setOnClickListener(v -> {
            // A tap on the root view reports true to listener, which is not set after the
            // system recreates the fragment.
            if (listener != null) {
                listener.onResult(true);
            }
        });
        mainLayout = rootView.findViewById(R.id.rl_main);
        exhibitionLayout = rootView.findViewById(R.id.fl_exhibition);
        imageView = rootView.findViewById(R.id.iv_exhibition);
        // The fragment itself is passed in, so the listener can reach its public fields and views.
        exhibitionLayout.setOnTouchListener(new TouchListener(this));
        return rootView;
    }

    /**
     * The system uses this constructor when it recreates the fragment, so a fragment built this
     * way has no listener.
     */
    public GalleryFragment() {
    }

    public GalleryFragment(PageListener listener) {
        this.listener = listener;
    }

    @Override
    public final void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    /**
     * clickMask is true for root-view taps, which is the only call made here.
     */
    public interface PageListener {
        void onResult(boolean clickMask);
    }
}
