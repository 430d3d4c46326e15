/*
 * Plays a timed progress run across three pager cards (upload, processing and download), then
 * reports completion. A float progress starts at 0 on each attach, and each advanceProgress call
 * raises it by 0.1 and posts a FrameListener 100 ms later. updateStage maps progress to a page
 * and, in the download band, to a percentage title. Once progress passes 2, the listener's
 * onFinish runs and the dialog dismisses itself.
 */
package app.enhance.dialog;

import android.content.Context;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.velnoza.enhancefox.R;
import com.velnoza.enhancefox.view.NoScrollViewPager;

import java.util.ArrayList;

import app.card.CardView2;
import app.card.ProcessCard;
import app.card.TitleCard;
import app.card.UploadCard;
import app.dialog2.DialogClickHandler;
import app.dialog2.DialogKeys3;
import app.util3.ThreadUtil;
import base.BaseDialog;
import format.FormatUtils;

public final class EnhanceProcessDialogV3 extends BaseDialog<EnhanceProcessDialogV3> {

    public static final int DEFAULT_STATE = 0;
    public ArrayList cards = new ArrayList<>(3);
    public Listener listener;
    public TextView waitHereBtn;
    public TextView abortBtn;
    public NoScrollViewPager cardViewPager;
    public UploadCard firstCard;
    public ProcessCard secondCard;
    /**
     * Bands: below 0.5 is upload, below 1.5 processing, below 2 download.
     */
    public float progress = 0;
    public TitleCard downloadCard;
    public boolean attached;


    public EnhanceProcessDialogV3(Context context, Listener listener) {
        super(context);
        this.listener = listener;
        setCanceledOnTouchOutside(false);
        setOnKeyListener(DialogKeys3.KEY_P);
    }


    @Override
    public final View onCreateView() {
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_server_pro_enhance_process_v3, container, false);
        waitHereBtn = view.findViewById(R.id.wait_here_btn);
        abortBtn = view.findViewById(R.id.abort_btn);
        cardViewPager = view.findViewById(R.id.card_view_pager);

        firstCard = new UploadCard(getContext());
        secondCard = new ProcessCard(getContext());
        downloadCard = new TitleCard(getContext());
        cards.add(firstCard);
        cards.add(secondCard);
        cards.add(downloadCard);
        cardViewPager.setOffscreenPageLimit(2);
        cardViewPager.setAdapter(new CardPagerAdapter(this));
        cardViewPager.addOnPageChangeListener(new CardPageChangeListener(this));
        firstCard.running = true;
        // Runs with progress at 0, so it shows page 0 and makes the abort link visible.
        updateStage();

        abortBtn.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG); // 添加下划线
        abortBtn.getPaint().setAntiAlias(true);

        return view;
    }


    @Override
    public final void onBindViews() {
        waitHereBtn.setOnClickListener(new DialogClickHandler(this, 8));
        abortBtn.setOnClickListener(new DialogClickListener(this, 3));
    }


    /**
     * In the download band the percentage is (progress - 1.5) * 200, capped at 100; for example,
     * 1.75 gives 50. The title only changes once the page listener has marked the download card
     * running.
     */
    public final void updateStage() {
        int targetPage = 0;
        if (progress < 0.5f) {
            abortBtn.setVisibility(View.VISIBLE);
        } else if (progress < 1.5f) {
            abortBtn.setVisibility(View.INVISIBLE);
            if (secondCard != null) {
                // Always called with zeros here, whatever the queue state.
                secondCard.setQueueStatus(0, 0);
            }
            targetPage = 1;
        } else if (progress < 2f) {
            // 下载
            targetPage = 2;
            int x = (int) ((progress - 1.5f) * 200);
            if (x > 100) {
                x = 100;
            }
            CardView2 card = downloadCard;
            if (card != null && card.running) {
                String title = getContext().getString(R.string.server_downloading_card_title) + FormatUtils.formatValue(x);
                downloadCard.setTitle(title);
            }
            abortBtn.setVisibility(View.INVISIBLE);
        }
        // cardViewPager is not null-checked, so this must run after onCreateView.
        if (targetPage != cardViewPager.getCurrentItem()) {
            cardViewPager.setCurrentItem(targetPage);
        }
    }


    /**
     * The finish check comes before updateStage, so the call after progress crosses 2 finishes
     * without another stage update.
     */
    public final void advanceProgress() {
        if (!attached) {
            return;
        }
        if (progress > 2f) {
            // 完成
            if (listener != null) {
                listener.onFinish();
            }
            if (isShowing()) {
                dismiss();
            }
            // Once cleared, any later call returns at the first check, so onFinish does not run
            // again.
            attached = false;
            return;
        }
        updateStage();
        progress += 0.1f;
        ThreadUtil.postDelayed(new FrameListener(this, 1), 100L);
    }


    @Override
    public final void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Resetting progress here restarts the run from upload each time the window attaches.
        progress = 0;
        attached = true;
        advanceProgress();
    }


    @Override
    public final void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        attached = false;
    }


    public interface Listener {

        void onStart();

        void onProgress();

        void onFinish();
    }
}
