/*
 * Shows a three-card progress dialog whose pager page and abort button follow a numeric state.
 * createView inflates the layout, builds the cards into an ordered list, and wires the pager
 * adapter and page listener to that list. It then applies the mode given to the constructor. Once
 * the dialog is attached to a window, advanceStep ticks every card with a rising step index and
 * posts an InitTask one second later. Detaching clears the attached flag, so any later advanceStep
 * call returns before ticking or posting.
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
import app.dialog2.QueryModelClickListener;
import app.util3.ThreadPool;

/**
 * 卡片进度弹框
 *
 * 三张卡片：
 *   index 0（UploadCard）   → 状态 1
 *   index 1（ProcessCard）  → 状态 2，显示排队信息
 *   index 2（TitleCard）    → 状态 7
 */
public final class CardProcessDialog extends BaseDialog<CardProcessDialog> {

    /**
     * Default mode: applyState sends it to page 0 and leaves the abort button's visibility as
     * inflated.
     */
    public static final int NONE = 0;

    public TextView        abortBtn;
    public NoScrollViewPager cardViewPager;

    // 三张不同类型的卡片
    public UploadCard       firstCard;   // index 0
    public ProcessCard      secondCard;  // index 1
    public TitleCard        thirdCard;   // index 2

    /**
     * Raw list whose order is the page order; the adapter and page listener both index it by pager
     * position.
     */
    public ArrayList cards       = new ArrayList(3);
    /**
     * Starts at -1 so the first advanceStep ticks the cards with step 0.
     */
    public int      stepIndex = -1;
    /**
     * Set and cleared by the window attach and detach callbacks; advanceStep does nothing while it
     * is false.
     */
    public boolean  attached;
    public Callback2 callback;
    public int       mode    = NONE;

    /**
     * Outside touches don't cancel the dialog, and key events go to the shared KeyListeners
     * instance; mode is only applied later in createView.
     */
    public CardProcessDialog(Context context, int mode, Callback2 callback) {
        super(context);
        this.callback = callback;
        this.mode     = mode;
        setCanceledOnTouchOutside(false);
        setOnKeyListener(KeyListeners.INSTANCE);
    }

    @Override
    public final View createView() {
        View view = LayoutInflater.from(this.context).inflate(
                R.layout.dialog_server_pro_enhance_process_v5,
                this.container, false
        );
        this.abortBtn      = view.findViewById(R.id.abort_btn);
        this.cardViewPager = view.findViewById(R.id.card_view_pager);

        // 实例化三张不同类型的卡片
        this.firstCard  = new UploadCard(this.getContext());
        this.secondCard = new ProcessCard(this.getContext());
        this.thirdCard  = new TitleCard(this.getContext());

        // Adding order fixes the page index of each card: upload 0, process 1, title 2.
        this.cards.add(this.firstCard);
        this.cards.add(this.secondCard);
        this.cards.add(this.thirdCard);

        // With three pages, a limit of 2 keeps every page instantiated whichever one is current.
        this.cardViewPager.setOffscreenPageLimit(2);
        this.cardViewPager.setAdapter(new CardPagerAdapter2(this));
        this.cardViewPager.addOnPageChangeListener(new CardPageChangeListener2(this));

        // 初始页不会触发 onPageSelected，因此需要手动设置 running = true
        this.firstCard.running = true;

        // Must come after abortBtn and cardViewPager are looked up and the adapter is set, because
        // applyState uses both; the queue values start at 0 of 0.
        this.applyState(this.mode, 0, 0);

        // setFlags replaces every paint flag, so anti-aliasing is restored next.
        this.abortBtn.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        this.abortBtn.getPaint().setAntiAlias(true);
        return view;
    }

    /**
     * 根据状态切换卡片：
     *   1    → index 0，显示中止按钮
     *   2    → index 1，隐藏中止按钮并更新排队信息
     *   7    → index 2，隐藏中止按钮
     *   其他 → index 0
     */
    public final void applyState(int state, int queueIndex, int queueTotal) {
        // Example: state 2 with queueIndex 3 and queueTotal 10 selects page 1, hides the abort
        // button and passes 3 and 10 to the process card.
        int target;
        if (state == 1) {
            target = 0;
            this.abortBtn.setVisibility(View.VISIBLE);
        } else if (state == 2) {
            target = 1;
            this.abortBtn.setVisibility(View.INVISIBLE);
            // secondCard stays null until createView has run.
            if (this.secondCard != null) {
                this.secondCard.setQueueStatus(queueIndex, queueTotal);
            }
        } else if (state == 7) {
            target = 2;
            this.abortBtn.setVisibility(View.INVISIBLE);
        } else {
            // Unknown states return to page 0 but leave the abort button's visibility unchanged.
            target = 0;
        }
        // The page is switched only when it differs from the current one.
        if (target != this.cardViewPager.getCurrentItem()) {
            this.cardViewPager.setCurrentItem(target);
        }
    }

    /**
     * 推进计时步骤：所有卡片 tick 一次，每秒重复一次。
     */
    public final void advanceStep() {
        // Returning here also skips the repost below, so no further delayed task is queued from
        // this call.
        if (!this.attached) {
            return;
        }

        // Each call raises the shared step by one, so all cards receive the same value on a given
        // tick.
        this.stepIndex++;

        for (Object variant : this.cards) {
            ((CardView2) variant).tick(this.stepIndex);
        }

        // Hands the next step to an InitTask built with this dialog and 2, posted on ThreadPool
        // after 1000 ms.
        ThreadPool.postDelayed(new InitTask(this, 2), 1000L);
    }

    @Override
    public final void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The flag has to be set before advanceStep, which otherwise returns at once.
        this.attached = true;
        this.advanceStep();
    }

    @Override
    public final void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Clearing the flag stops the next advanceStep from ticking or posting again.
        this.attached = false;
    }

    @Override
    public final void bindListeners() {
        // The abort button's clicks go to a QueryModelClickListener built with this dialog and 6.
        this.abortBtn.setOnClickListener(new QueryModelClickListener(this, 6));
    }

    /**
     * Declares no methods; the constructor stores the implementation in callback.
     */
    public interface Callback2 {
    }
}
