/*
 * Shows a three-card progress dialog with check-later, wait-here and abort buttons. The pager page
 * and abort visibility follow a numeric state. Cards are built in createView into an ordered list
 * shared with the pager adapter and page listener. While the dialog is attached to a window,
 * advanceStep ticks every card and posts a TaskRunnable one second later. updateDownloadProgress
 * writes an elapsed-time title on the third card. A second constructor keeps the abort button
 * hidden for the dialog's lifetime.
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

import app.dialog.base.BaseDialog;
import app.card.CardView2;
import app.card.ProcessCard;
import app.card.TitleCard;
import app.card.UploadCard;
import app.dialog2.KeyListeners;
import app.dialog2.DialogButtonClickListener;
import app.dialog2.DialogClickHandler;
import format.DateFormatUtils;
import app.util3.ThreadPool;

public final class EnhanceProcessDialog3 extends BaseDialog<EnhanceProcessDialog3> {

    public static final int NONE = 0;

    public TextView  checkLaterBtn;
    public TextView  waitHereBtn;
    public TextView  abortBtn;
    public NoScrollViewPager cardViewPager;
    public UploadCard       firstCard;
    public ProcessCard      secondCard;
    public TitleCard        thirdCard;

    public ArrayList cards    = new ArrayList(3);
    public int       stepIndex = -1;
    public boolean   attached;
    /**
     * True unless the four-argument constructor is used; applyState consults it before showing the
     * abort button for state 1.
     */
    public boolean   abortVisible = true;
    public int       mode;
    public Callback2 callback;

    public EnhanceProcessDialog3(Context context, int mode, Callback2 callback) {
        super(context);
        this.callback = callback;
        this.mode     = mode;
        setCanceledOnTouchOutside(false);
        setOnKeyListener(KeyListeners.INSTANCE);
    }

    /**
     * Same setup as the three-argument constructor but sets abortVisible to false; the value of v4
     * is not read.
     */
    public EnhanceProcessDialog3(Context context, int mode, Callback2 callback, boolean v4) {
        super(context);
        this.callback     = callback;
        this.mode         = mode;
        this.abortVisible = false;   // 隐藏终止按钮
        setCanceledOnTouchOutside(false);
        setOnKeyListener(KeyListeners.INSTANCE);
    }

    @Override
    public final View createView() {
        View view = LayoutInflater.from(this.context).inflate(
                R.layout.dialog_server_pro_enhance_process_v2,
                this.container, false);

        this.checkLaterBtn = view.findViewById(R.id.check_later_btn);
        this.waitHereBtn   = view.findViewById(R.id.wait_here_btn);
        this.abortBtn      = view.findViewById(R.id.abort_btn);
        this.cardViewPager = view.findViewById(R.id.card_view_pager);

        this.firstCard  = new UploadCard(this.getContext());
        this.secondCard = new ProcessCard(this.getContext());
        this.thirdCard  = new TitleCard(this.getContext());
        this.cards.add(this.firstCard);
        this.cards.add(this.secondCard);
        this.cards.add(this.thirdCard);

        this.cardViewPager.setOffscreenPageLimit(2);
        // The adapter and listener receive this dialog, and the cards list must be filled before
        // the pager asks for pages.
        this.cardViewPager.setAdapter(new ViewPagerAdapter(this));
        this.cardViewPager.addOnPageChangeListener(new PageChangeListener(this));
        // Page 0 is current from the start, so its card is marked running here directly.
        this.firstCard.running = true;
        // Runs the constructor's mode once the views exist; the initial queue position and length
        // are 0.
        this.applyState(this.mode, 0, 0);

        // setFlags replaces every paint flag, which drops anti-aliasing, so that is turned back
        // on next.
        this.abortBtn.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        this.abortBtn.getPaint().setAntiAlias(true);

        // Needed because applyState leaves visibility untouched for states other than 1, 2 and 7,
        // which would keep the layout's default visible abort button.
        if (!this.abortVisible) {
            this.abortBtn.setVisibility(View.INVISIBLE);
        }
        return view;
    }

    @Override
    public final void bindListeners() {
        // Each button gets its own listener with this dialog and a fixed number: 9 for check
        // later, 4 for wait here, 5 for abort.
        this.checkLaterBtn.setOnClickListener(new DialogClickHandler(this, 9));
        this.waitHereBtn.setOnClickListener(new DialogClickListener(this, 4));
        this.abortBtn.setOnClickListener(new DialogButtonClickListener(this, 5));
    }

    public final void applyState(int state, int pos, int len) {
        // Starts at 0, so any state other than 1, 2 or 7 lands on page 0 without changing the
        // abort button.
        int target = 0;
        if (state == 1) {
            target = 0;
            // Only state 1 honours abortVisible; states 2 and 7 hide the button regardless.
            if (this.abortVisible) {
                this.abortBtn.setVisibility(View.VISIBLE);
            }
        } else if (state == 2) {
            target = 1;
            this.abortBtn.setVisibility(View.INVISIBLE);
            if (this.secondCard != null) {
                this.secondCard.setQueueStatus(pos, len);
            }
        } else if (state == 7) {
            target = 2;
            this.abortBtn.setVisibility(View.INVISIBLE);
        }

        // The null check skips page switching when the pager has not been created yet.
        if (this.cardViewPager != null && target != this.cardViewPager.getCurrentItem()) {
            this.cardViewPager.setCurrentItem(target);
        }
    }

    public final void advanceStep() {
        if (!this.attached) {
            return;
        }
        this.stepIndex++;

        // Unchecked cast of the raw list; every entry must be a CardView2 or the loop throws
        // ClassCastException.
        for (CardView2 card : (ArrayList<CardView2>) this.cards) {
            card.tick(this.stepIndex);
        }

        // Queues a TaskRunnable built with this dialog and 0 on ThreadPool after 1000 ms.
        ThreadPool.postDelayed(new TaskRunnable(this, 0), 1000L);
    }

    /**
     * Builds the title as the downloading string followed by the formatted seconds; it does
     * nothing before createView, and unlike the video dialog it does not check the card's running
     * flag.
     */
    public final void updateDownloadProgress(int seconds) {
        if (this.thirdCard != null) {
            String text = this.getContext().getString(R.string.server_downloading_card_title)
                    + DateFormatUtils.formatSeconds(seconds);
            this.thirdCard.setTitle(text);
        }
    }

    @Override
    public final void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Set before advanceStep so the first step actually runs.
        this.attached = true;
        this.advanceStep();
    }

    @Override
    public final void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        this.attached = false;
    }

    /**
     * One method per action button; the dialog only stores the implementation in callback and
     * calls none of these methods itself.
     */
    public interface Callback2 {
        void onAbort();

        void onCheckLater();

        void onWaitHere();
    }
}
