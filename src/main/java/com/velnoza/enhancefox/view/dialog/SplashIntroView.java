/*
 * Shows one page of a splash introduction: a SplashContrastView sample, a detail text, a next
 * label and a row of five page dots. Construction inflates the splash_intro layout into this view,
 * binds the annotated fields, then collects the dots. Callers then choose images and colours with
 * configureSample, set the texts and mark the current dot with selectPage.
 */
package com.velnoza.enhancefox.view.dialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.velnoza.enhancefox.R;
import com.velnoza.enhancefox.view.contrast.SplashContrastView;

public class SplashIntroView extends FrameLayout {

    private Context context;
    private View contentView;
    @BindView(R.id.cs_sample)
    SplashContrastView cs;
    @BindView(R.id.ll_page_indicator)
    LinearLayout llPageIndicator;
    @BindView(R.id.tv_detail)
    TextView tvDetail;
    @BindView(R.id.tv_next)
    TextView tvNext;
    private View[] pageIndicators;

    public SplashIntroView(Context context) {
        super(context);
        init(context);
    }

    private void init(Context context) {
        this.context = context;
        initViews();
        setupListeners();
    }

    private void initViews() {
        // Inflating with this as root attaches the layout and returns this view, so contentView
        // and this are the same object, and binding must follow inflation.
        contentView = LayoutInflater.from(context).inflate(R.layout.splash_intro, this);
        ButterKnife.bind(this, contentView);
        pageIndicators = new View[5];
        pageIndicators[0] = llPageIndicator.findViewById(R.id.page_1);
        pageIndicators[1] = llPageIndicator.findViewById(R.id.page_2);
        pageIndicators[2] = llPageIndicator.findViewById(R.id.page_3);
        pageIndicators[3] = llPageIndicator.findViewById(R.id.page_4);
        pageIndicators[4] = llPageIndicator.findViewById(R.id.page_5);
    }

    /**
     * Uses INVISIBLE rather than GONE so the fourth dot keeps its space and the other dots do not
     * shift.
     */
    public void setPage4Visible(boolean visible) {
        if (visible) {
            pageIndicators[3].setVisibility(VISIBLE);
        } else {
            pageIndicators[3].setVisibility(INVISIBLE);
        }
    }

    public void configureSample(int beforeId, int afterId, int accentColor, int secondaryColor) {
        cs.setBeforeImage(beforeId);
        cs.setAfterImage(afterId);
        cs.setAccentColor(accentColor);
        cs.setAutoPlay(false);
        cs.setSecondaryColor(secondaryColor);
    }

    /**
     * Clears every dot before selecting one, so exactly one stays selected; an index outside 0 to
     * 4 throws after the dots are already cleared.
     */
    public void selectPage(int index) {
        for (View view : pageIndicators) {
            view.setSelected(false);
        }
        pageIndicators[index].setSelected(true);
    }

    public void setDetailText(int textId) {
        tvDetail.setText(textId);
    }

    public void setNextText(int textId) {
        tvNext.setText(textId);
    }

    private void setupListeners() {
    }

}
