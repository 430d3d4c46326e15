/*
 * Builds the onboarding pager and drives it forward. The constructor turns two BaseApplication
 * flags into an ordered list of page type codes. instantiateItem builds either a video page or an
 * image page for each code and stores it in pageViews under the code's position. It also wires the
 * page's next button to a listener that receives this adapter and the code. advance either moves
 * the pager forward or finishes the intro through the listener's activity, and resumePlay restarts
 * playback on a stored page. pendingResume lets a resume request made before page 0 exists run
 * once page 0 is instantiated.
 */
package com.velnoza.enhancefox.adapter;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import com.velnoza.enhancefox.BaseApplication;
import com.velnoza.enhancefox.R;
import com.velnoza.enhancefox.view.contrast.SplashContrastVideoView;
import com.velnoza.enhancefox.view.contrast.SplashIntroVideoView;
import com.velnoza.enhancefox.view.contrast.SplashIntroView;

import app.listeners.SplashIntroListener;

import app.click2.BackgroundIntroNextListener;
import app.click2.ColorizeIntroNextListener;
import app.click2.FilterItemClickListener;
import app.click2.SundriesIntroNextListener;
import app.click2.TemplateItemClickListener;

import java.util.ArrayList;
import java.util.HashMap;

import helper.DateFormatUtils;

public class IntroAdapter extends PagerAdapter {
    public Context context;
    /**
     * Ordered page type codes: the pager position is the index in this list, and since the
     * constructor adds each code once, indexOf(code) gives the same position.
     */
    public ArrayList<Integer> pageTypes = new ArrayList<>();
    public IntroListener listener;
    /**
     * Keyed by pager position (the index of the code in pageTypes), not by the code itself;
     * resumePlay uses its argument directly as this key.
     */
    public HashMap<Integer, SplashIntroView> pageViews = new HashMap<>();
    /**
     * Set from outside; when it is true as page 0 is instantiated, playback on page 0 is started
     * once and the flag is cleared.
     */
    public boolean pendingResume = false;
    /**
     * Handed only to image pages, and only at instantiation, so it must be set before the pager
     * creates pages for them to receive it.
     */
    public SplashIntroView.IntroCallback callback;

    public IntroAdapter(Context context, IntroListener listener) {
        this.context = context;
        this.listener = listener;
        // Example: with both flags false the list is [0, 6, 2]; with both true it is [0, 1, 6, 5].
        // getCount therefore returns 3 or 4.
        pageTypes.clear();
        pageTypes.add(0);
        if (BaseApplication.showColorizeIntro) {
            pageTypes.add(1);
        }
        pageTypes.add(6);
        if (BaseApplication.showFaceAnimIntro) {
            pageTypes.add(5);
        } else {
            pageTypes.add(2);
        }
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        int pageType = pageTypes.get(position);
        SplashIntroView introView;
        if (pageType == 5) {
            SplashIntroVideoView introVideoView = new SplashIntroVideoView(context);
            introView = introVideoView;
            introView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            // The code's index is the page's position, used for the indicator and as the pageViews
            // key.
            introView.setLlPageIndicator(pageTypes.indexOf(pageType));
            introView.setTvDetail(R.string.face_animator);
            introView.findViewById(R.id.iv_next).setOnClickListener(new BackgroundIntroNextListener(this, pageType, 0));
            DateFormatUtils.bindIntroVideo(introVideoView, 5);
            pageViews.put(pageTypes.indexOf(pageType), introView);
        } else if (pageType == 6) {
            SplashIntroVideoView introVideoView = new SplashIntroVideoView(context);
            introView = introVideoView;
            introView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            introView.setLlPageIndicator(pageTypes.indexOf(pageType));
            introView.setTvDetail(R.string.scan_photo);
            introView.findViewById(R.id.iv_next).setOnClickListener(new SundriesIntroNextListener(this, pageType, 0));
            // Video pages pass their own number to bindIntroVideo and are not given the callback
            // field, unlike image pages.
            DateFormatUtils.bindIntroVideo(introVideoView, 7);
            pageViews.put(pageTypes.indexOf(pageType), introView);
        } else {
            // enhance colorize...
            introView = new SplashIntroView(context);
            introView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            introView.setLlPageIndicator(pageTypes.indexOf(pageType));
            // Codes 3 and 4 have branches here but are never added by the constructor; since
            // pageTypes is public, they appear only if a caller inserts them.
            switch (pageType) {
                case 1:
                    // colorize
                    introView.setTvDetail(R.string.Colorize);
                    DateFormatUtils.bindIntroImages(introView, 1);
                    introView.findViewById(R.id.iv_next).setOnClickListener(new ColorizeIntroNextListener(this, pageType));
                    break;
                case 2:
                    // retouch
                    introView.setTvDetail(R.string.Retouch);
                    introView.loadContrastImages(R.drawable.retouch_bg_before_1, R.drawable.retouch_bg_after_1);
                    introView.findViewById(R.id.iv_next).setOnClickListener(new SundriesIntroNextListener(this, pageType, 1));
                    break;
                case 3:
                    introView.setTvDetail(R.string.Selfie);
                    DateFormatUtils.bindIntroImages(introView, 4);
                    introView.findViewById(R.id.iv_next).setOnClickListener(new FilterItemClickListener(this, pageType, 2));
                    break;
                case 4:
                    introView.setTvDetail(R.string.Blurred);
                    introView.loadContrastImages(R.drawable.splash_bg_before_2, R.drawable.splash_bg_after_2);
                    introView.findViewById(R.id.iv_next).setOnClickListener(new BackgroundIntroNextListener(this, pageType, 1));
                    break;
                case 0:
                default:
                    // enhance
                    introView.setTvDetail(R.string.Enhance);
                    DateFormatUtils.bindIntroImages(introView, 0);
                    introView.findViewById(R.id.iv_next).setOnClickListener(new TemplateItemClickListener(this, pageType, 1));
                    break;
            }
            pageViews.put(pageTypes.indexOf(pageType), introView);
            introView.setCallback(callback);
        }

        // Applied again after every branch so that all pages fill the pager, whatever the branch
        // set.
        introView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        container.addView(introView);
        // Page 0 was stored in pageViews just above, so the lookup normally finds it; the null
        // branch re-arms the flag so a later instantiation can retry.
        if (position == 0 && pendingResume) {
            pendingResume = false;
            SplashIntroView pageView = pageViews.get(0);
            if (pageView != null) {
                if (pageView instanceof SplashIntroVideoView) {
                    SplashContrastVideoView splashContrastVideoView = ((SplashIntroVideoView) pageView).csVideoView;
                    if (splashContrastVideoView != null && splashContrastVideoView.videoView != null) {
                        splashContrastVideoView.videoView.resumeRendering();
                    }
                } else {
                    pageView.startIntro();
                }
            } else {
                pendingResume = true;
            }
        }
        Log.e("IntroAdapter", "resumePlay: " + position);

        return introView;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        // Releases a video page's player before the page is detached, so a page scrolled out of
        // the pager's window stops holding its player.
        View pageView = (View) object;
        if (pageView instanceof SplashIntroVideoView) {
            SplashContrastVideoView splashContrastVideoView = ((SplashIntroVideoView) pageView).csVideoView;
            if (splashContrastVideoView != null && splashContrastVideoView.videoView != null) {
                splashContrastVideoView.videoView.releasePlayer(null);
            }
        }
        container.removeView(pageView);
    }

    @Override
    public void setPrimaryItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        super.setPrimaryItem(container, position, object);
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view == object;
    }

    @Override
    public int getCount() {
        return pageTypes.size();
    }

    @Override
    public int getItemPosition(@NonNull Object object) {
        // POSITION_NONE makes notifyDataSetChanged destroy and re-instantiate every page, which
        // replaces the pageViews entries with new views.
        return POSITION_NONE;
    }

    /**
     * Example with [0, 6, 2]: advance(6) finds index 1, which is not last, so the pager moves to
     * position 2; advance(2) finds the last index and finishes the intro. An absent code gives
     * index -1, which moves to position 0. The listener must be a SplashIntroListener or the cast
     * throws.
     */
    public final void advance(int pageType) {
        if (listener == null) return;
        if (pageTypes.indexOf(pageType) == pageTypes.size() - 1) {
            ((SplashIntroListener) listener).activity.finishIntro();
        } else {
            ((SplashIntroListener) listener).activity.vp2_intro.setCurrentItem(pageTypes.indexOf(pageType) + 1);
        }
    }

    public final void resumePlay(int pageType) {
        // The argument is looked up as a pager position, so callers pass the position of the page
        // to resume.
        SplashIntroView splashIntroView = pageViews.get(pageType);
        Log.e("IntroAdapter", "resumePlay: " + splashIntroView);
        if (splashIntroView != null) {
            if (splashIntroView instanceof SplashIntroVideoView) {
                SplashContrastVideoView splashContrastVideoView = ((SplashIntroVideoView) splashIntroView).csVideoView;
                if (splashContrastVideoView != null && splashContrastVideoView.videoView != null) {
                    splashContrastVideoView.videoView.resumeRendering();
                }
            } else {
                splashIntroView.startIntro();
            }
        }
    }

    /**
     * Has no methods; advance casts it to SplashIntroListener to reach the activity.
     */
    public interface IntroListener {
    }
}
