/*
 * Shows a four-card server progress dialog with check-later, wait-here and abort buttons. The
 * pager page and abort visibility follow a numeric mode. createView builds the cards into an
 * ordered list shared with the pager adapter and page listener. It fills the queue card's text and
 * applies the constructor's mode. Update methods write elapsed time, queue position and processing
 * tips onto specific cards. The elapsed-time writers skip cards whose running flag is still false.
 * While the dialog is attached to a window, advanceStep ticks every card and posts a TaskRunnable
 * every second.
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
import app.card.ProgressCard;
import app.click2.ViewActionClickListener;
import app.dialog2.DialogClickHandler;
import app.dialog2.QueryModelClickListener;
import app.dialog2.KeyListeners;
import app.ui.card.ServerDownloadCard;
import app.ui.card.ServerProcessCard;
import app.ui.card.ServerWaitingCard;
import format.DateFormatUtils;
import app.util3.ThreadPool;

/**
 * 视频服务器处理弹框（v4）
 * 四个卡片：计时、排队、处理、下载
 *
 * 状态映射：
 *   1      → 第 0 页，显示中止按钮
 *   2 / 3  → 第 1 页，显示中止按钮
 *   13     → 第 2 页，显示中止按钮
 *   7 / 8  → 第 3 页，隐藏中止按钮
 *   其他   → 第 0 页
 */
public final class VideoProcessDialog extends BaseDialog<VideoProcessDialog> {

    public static final int NONE = 0;

    public TextView         checkLaterBtn;
    public TextView         waitHereBtn;
    public TextView         abortBtn;
    public NoScrollViewPager cardViewPager;

    public ProgressCard       waitingCard;    // index 0：已用时间
    public ServerWaitingCard  progressCard;      // index 1：排队信息
    public ServerProcessCard    tipCard;          // index 2：处理提示
    public ServerDownloadCard downloadCard;    // index 3：下载中

    /**
     * The 3 is only an initial capacity; the list grows to hold the four cards.
     */
    public ArrayList cards    = new ArrayList(3);
    /**
     * Starts at -1 so the first tick passes step 0 to the cards.
     */
    public int       stepIndex = -1;
    public boolean   attached;
    public Callback2 callback;
    public int       mode       = NONE;

    public VideoProcessDialog(Context context, int mode, Callback2 callback) {
        super(context);
        this.callback = callback;
        this.mode     = mode;
        setCanceledOnTouchOutside(false);
        setOnKeyListener(KeyListeners.INSTANCE);
    }

    @Override
    public final View createView() {
        View view = LayoutInflater.from(context)
                .inflate(R.layout.dialog_server_pro_enhance_process_v4, container, false);

        checkLaterBtn  = view.findViewById(R.id.check_later_btn);
        waitHereBtn    = view.findViewById(R.id.wait_here_btn);
        abortBtn       = view.findViewById(R.id.abort_btn);
        cardViewPager  = view.findViewById(R.id.card_view_pager);

        waitingCard  = new ProgressCard(getContext(), 1);
        progressCard = new ServerWaitingCard(getContext());
        tipCard      = new ServerProcessCard(getContext());
        downloadCard = new ServerDownloadCard(getContext());

        cards.add(waitingCard);
        cards.add(progressCard);
        cards.add(tipCard);
        cards.add(downloadCard);

        // 初始排队卡片文案
        updateQueueTip(0, 0);

        // Before this, updateQueueTip(0, 0) sets the patient-wait text. With four pages, a limit
        // of 3 keeps every card's view instantiated.
        cardViewPager.setOffscreenPageLimit(3);
        cardViewPager.setAdapter(new VideoPagerAdapter(this));
        cardViewPager.addOnPageChangeListener(new VideoPageChangeListener(this));
        // Page 0 is current from the start, so its card is marked running here; the other cards
        // become running only when their page is selected.
        waitingCard.running = true;

        // Mode NONE falls to the default branch: page 0 with the abort button left as inflated.
        applyState(mode);
        // setFlags replaces all paint flags, so anti-aliasing has to be set again afterwards.
        abortBtn.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        abortBtn.getPaint().setAntiAlias(true);
        return view;
    }

    @Override
    public final void bindListeners() {
        // Each button is given a listener holding this dialog and a fixed number: 29, 5 and 10.
        checkLaterBtn.setOnClickListener(new ViewActionClickListener(this, 29));
        waitHereBtn.setOnClickListener(new QueryModelClickListener(this, 5));
        abortBtn.setOnClickListener(new DialogClickHandler(this, 10));
    }

    // ── 状态驱动 ──────────────────────────────────────────────────────

    public final void applyState(int mode) {
        int targetPage;
        // Example: mode 3 selects page 1 and shows abort; mode 8 selects page 3 and hides it; mode
        // 5 goes to page 0 without touching abort.
        switch (mode) {
            case 1:
                targetPage = 0;
                abortBtn.setVisibility(View.VISIBLE);
                break;
            case 2:
            case 3:
                targetPage = 1;
                abortBtn.setVisibility(View.VISIBLE);
                break;
            case 13:
                targetPage = 2;
                abortBtn.setVisibility(View.VISIBLE);
                break;
            case 7:
            case 8:
                targetPage = 3;
                abortBtn.setVisibility(View.INVISIBLE);
                break;
            default:
                targetPage = 0;
                break;
        }
        // The page is switched only when it differs from the current one.
        if (targetPage != cardViewPager.getCurrentItem()) {
            cardViewPager.setCurrentItem(targetPage);
        }
    }

    // ── 计时器 ────────────────────────────────────────────────────────

    public final void advanceStep() {
        // Returning here also skips the repost, so the per-second cycle stops once the dialog is
        // detached.
        if (!attached) return;
        stepIndex++;
        for (Object obj : cards) {
            ((CardView2) obj).tick(stepIndex);
        }
        // Queues the next step as an app.dispatch4.TaskRunnable built with this dialog and 7,
        // posted on ThreadPool after 1000 ms.
        ThreadPool.postDelayed(new app.dispatch4.TaskRunnable(this, 7), 1000L);
    }

    /** 下载卡片更新已用时间 */
    public final void updateDownloadProgress(int elapsed) {
        // The download card's running flag is set only when page 3 is selected, so calls made
        // before that write nothing.
        if (downloadCard != null && downloadCard.running) {
            String text = getContext().getString(R.string.server_downloading_card_title)
                    + DateFormatUtils.formatSeconds(elapsed);
            downloadCard.titleView.setText(text);
        }
    }

    /**
     * 更新处理卡片提示文案：奇数时长显示其一半的小数值，
     * 时长大于 1 时改用复数单位。
     */
    public final void updateVideoTime(long videoTime) {
        if (tipCard != null) {
            // Half the duration, with a fraction only when odd: 5 gives 2.5 and 4 gives 2. A
            // negative odd value has remainder -1 and takes the integer branch, so -3 gives -1.
            String time = (videoTime % 2L == 1L)
                    ? String.valueOf((float) videoTime / 2.0f)
                    : String.valueOf(videoTime / 2L);
            // The full duration and the half value fill the template's arguments in that order.
            String text = String.format(
                    getContext().getString(R.string.video_server_processing_tip1),
                    String.valueOf(videoTime), time);
            // For 0 or 1 the singular unit words from the template stay as they are.
            if (videoTime > 1L) {
                text = text.replace("minute", "minutes").replace("second", "seconds");
            }
            tipCard.tipView.setText(text);
        }
    }

    /**
     * 更新第 0 页卡片（ProgressCard）的已用时间显示。
     */
    public final void updateWaitingCardText(int elapsed) {
        // Nothing is written until the waiting card is running; it is set running in createView,
        // so this normally applies once the view is built.
        if (waitingCard != null && waitingCard.running) {
            String text = DateFormatUtils.formatSeconds(elapsed);
            waitingCard.tipView.setText(text);
        }
    }

    /**
     * 更新排队卡片文案：两者均为 0 时显示耐心等待提示。
     */
    public final void updateQueueTip(int ahead, int minutes) {
        if (progressCard != null) {
            String text;
            // Only when both values are 0; if either is non-zero the numeric template is used,
            // even with 0 ahead.
            if (ahead == 0 && minutes == 0) {
                text = getContext().getString(R.string.video_server_waiting_patient);
            } else {
                // Same halving as updateVideoTime: minutes 3 shows 1.5 and minutes 4 shows 2.
                String time = (minutes % 2 == 1)
                        ? String.valueOf((float) minutes / 2.0f)
                        : String.valueOf(minutes / 2);
                text = String.format(
                        getContext().getString(R.string.video_server_waiting_tip2),
                        String.valueOf(ahead), time);
                // Only exactly 1 takes the singular word, and the shown value is then 0.5.
                if (minutes == 1) {
                    text = text.replace("minutes", "minute");
                }
            }
            progressCard.tipView.setText(text);
        }
    }

    // ── 生命周期 ──────────────────────────────────────────────────────

    @Override
    public final void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Set before advanceStep so the first step runs instead of returning.
        attached = true;
        advanceStep();
    }

    @Override
    public final void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Clearing the flag stops the next advanceStep, which ends the per-second cycle.
        attached = false;
    }

    /**
     * Declares no methods; the constructor stores the implementation in callback.
     */
    public interface Callback2 {
    }
}
