/*
 * A guide dialog that reuses the shared message layout but hides its text and puts a three-page
 * ViewPager above the buttons, each page a centred TextView built from PAGES. Page changes, the
 * two buttons and the back key are each routed to a separate listener object that holds this
 * dialog. onPageChanged keeps step and currentIndex in step with the shown page. Every back event
 * is consumed, so the back key only drives the key dispatcher and never cancels the dialog itself.
 */
package app.dialog2;

import android.content.Context;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.velnoza.enhancefox.R;

import app.click.SwitchClickListener;
import app.click.SwitchedClickListener;
import app.dispatch4.ViewClickDispatcher;

/**
 * Guide to the processing models, opened from an edit screen's question mark. kind names the
 * screen that asked. Three pages, one a model; next goes on (and closes on the last page), the
 * back key goes one page back.
 */
public class AlbumSLSelectDialog extends LoadingDialog2 {

    private static final int[] PAGES = {R.string.natural_model, R.string.refined_model, R.string.advanced_model};

    public final int kind;
    public ViewPager viewPager;
    /**
     * Set to the same ViewPager as viewPager in createView.
     */
    public ViewPager pager;
    /** The page shown; step and currentIndex are kept equal. */
    public int step;
    public int currentIndex;

    public AlbumSLSelectDialog(Context context, int kind) {
        super(context);
        this.kind = kind;
    }

    @Override
    public View createView() {
        // The cast needs createMessageView to return a LinearLayout; the message is null because
        // the pages replace the text.
        LinearLayout content = (LinearLayout) createMessageView(null, context.getString(R.string.cancel), context.getString(R.string.confirm));
        messageView.setVisibility(View.GONE);
        viewPager = new ViewPager(context);
        pager = viewPager;
        // 160dp in pixels: at density 2.0 this is 320, at 1.5 it is 240; Math.round covers
        // fractional results.
        int height = Math.round(160 * context.getResources().getDisplayMetrics().density);
        // Index 0 puts the pager ahead of the children createMessageView added, so the pages sit
        // above the buttons.
        content.addView(viewPager, 0, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, height));
        viewPager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return PAGES.length;
            }

            @Override
            public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
                // instantiateItem returns the page view itself as the key, so identity is the
                // match.
                return view == object;
            }

            @NonNull
            @Override
            public Object instantiateItem(@NonNull ViewGroup container, int position) {
                TextView page = new TextView(context);
                page.setGravity(Gravity.CENTER);
                page.setText(PAGES[position]);
                // The adapter has to add the page to the container itself; the ViewPager does not.
                container.addView(page);
                return page;
            }

            @Override
            public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
                // Undoes the addView in instantiateItem for pages the pager drops.
                container.removeView((View) object);
            }
        });
        return content;
    }

    @Override
    public void bindListeners() {
        viewPager.addOnPageChangeListener(new PageChangeListener(this));
        buttons[0].setOnClickListener(new SwitchedClickListener(this, 15));
        buttons[1].setOnClickListener(new SwitchClickListener(this, 17));
        ViewClickDispatcher back = new ViewClickDispatcher(this, 7);
        // Back acts only on ACTION_UP, so one press moves once and not on both down and up.
        setOnKeyListener((d, keyCode, event) -> {
            if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
                back.onClick(viewPager);
            }
            // True for both the down and the up of the back key, so the dialog's own cancel never
            // runs; other keys return false.
            return keyCode == KeyEvent.KEYCODE_BACK;
        });
    }

    public void onPageChanged(int position) {
        step = position;
        currentIndex = position;
    }
}
