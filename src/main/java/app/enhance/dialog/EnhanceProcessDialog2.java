/*
 * Walks the user through a server enhancement on three pager cards (upload, queue wait and
 * download), with buttons to check later, wait here or abort. onCreateView builds the cards,
 * attaches the pager and shows the stage for the constructor's mode. Callers then change stage
 * with updateStage and report download percentage with updateDownloading. Attaching to the window
 * starts advanceProgress, which ticks every card with a rising counter and posts a task one second
 * ahead; once detached, any call returns without ticking or posting.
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
import app.card.ProgressCard;
import app.card.TitleCard;
import app.card.UploadCard;
import app.dialog2.DialogClickHandler;
import app.dialog2.DialogClickListener;
import app.dialog2.DialogKeys;
import app.util3.ThreadUtil;
import base.BaseDialog;
import format.FormatUtils;

public final class EnhanceProcessDialog2 extends BaseDialog<EnhanceProcessDialog2> {

    public static final int DEFAULT_STATE = 0;
    /**
     * The add order in onCreateView sets which card sits at each index: 0 upload, 1 queue wait, 2
     * download.
     */
    public ArrayList cards = new ArrayList<>(3);
    public Listener listener;
    public int mode;
    public TextView checkLaterBtn;
    public TextView waitHereBtn;
    public TextView abortBtn;
    public NoScrollViewPager cardViewPager;
    public UploadCard firstCard;
    public ProgressCard waitCard;
    /**
     * Starting at -1 makes the first advanceProgress call pass 0 to the cards.
     */
    public int currentPage = -1;
    public TitleCard downloadCard;
    /**
     * Must be false before onCreateView runs for the abort link to be hidden from the start.
     */
    public boolean showAbort = true;
    public boolean attached;


    public EnhanceProcessDialog2(Context context, int mode, Listener listener) {
        super(context);
        this.listener = listener;
        this.mode = mode;
        setCanceledOnTouchOutside(false);
        setOnKeyListener(DialogKeys.KEY_S);
    }


    @Override
    public final View onCreateView() {
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_server_pro_enhance_process_v2, container, false);

        checkLaterBtn = view.findViewById(R.id.check_later_btn);
        waitHereBtn = view.findViewById(R.id.wait_here_btn);
        abortBtn = view.findViewById(R.id.abort_btn);
        cardViewPager = view.findViewById(R.id.card_view_pager);

        firstCard = new UploadCard(getContext());
        waitCard = new ProgressCard(getContext(), 0);
        downloadCard = new TitleCard(getContext());
        cards.add(firstCard);
        cards.add(waitCard);
        cards.add(downloadCard);
        // A limit of 2 keeps all three card pages alive, so switching stages does not rebuild any
        // card's view.
        cardViewPager.setOffscreenPageLimit(2);
        cardViewPager.setAdapter(new ProcessPagerAdapter(this));
        cardViewPager.addOnPageChangeListener(new EnhancePageListener(this));
        firstCard.running = true;
        // Shows the stage for the constructor's mode at once; mode 2 clears the queue tip here,
        // because waitCount is 0.
        updateStage(mode, 0);

        abortBtn.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG); // 添加下划线
        abortBtn.getPaint().setAntiAlias(true);

        // Hides the link whatever the layout's default, since updateStage only makes it visible
        // when showAbort is true.
        if (!showAbort) {
            abortBtn.setVisibility(View.INVISIBLE);
        }

        return view;
    }


    @Override
    public final void onBindViews() {
        checkLaterBtn.setOnClickListener(new DialogClickHandler(this, 11));
        waitHereBtn.setOnClickListener(new app.enhance.dialog.DialogClickListener(this, 6));
        // The unqualified name resolves to the imported app.dialog2.DialogClickListener, while the
        // wait-here button uses the same-named class from this package.
        abortBtn.setOnClickListener(new DialogClickListener(this, 7));
    }


    /**
     * Maps a stage code to a page. Code 1 is upload (page 0, abort shown if allowed), 2 is the
     * queue (page 1, abort hidden) and 7 is download (page 2, abort hidden). Any other code falls
     * through to page 0 and leaves the abort link as it is. The pager only moves when the target
     * differs from its current item.
     */
    public final void updateStage(int resultCode, int waitCount) {
        int targetPage = 0;
        if (resultCode == 1) {
            if (showAbort) {
                abortBtn.setVisibility(View.VISIBLE);
            }
            targetPage = 0;
        } else if (resultCode == 2) {
            // 再云端排队
            abortBtn.setVisibility(View.INVISIBLE);
            if (waitCard != null) {
                // A count of 0 or less clears the tip; a count of 5 fills the
                // server_wait_process_tip format string with 5.
                if (waitCount <= 0) {
                    waitCard.tipView.setText(null);
                } else {
                    String text = String.format(waitCard.context.getString(R.string.server_wait_process_tip), waitCount);
                    waitCard.tipView.setText(text);
                }
            }
            targetPage = 1;
        } else if (resultCode == 7) {
            // 下载
            abortBtn.setVisibility(View.INVISIBLE);
            targetPage = 2;
        }
        if (cardViewPager != null && targetPage != cardViewPager.getCurrentItem()) {
            cardViewPager.setCurrentItem(targetPage);
        }
    }


    /**
     * Each call raises currentPage by one, hands it to every card's tick, then posts a
     * DialogRunnable for one second later. For example, the third call runs tick(2) on all three
     * cards.
     */
    public final void advanceProgress() {
        if (!attached) {
            return;
        }
        currentPage++;
        for (CardView2 card : (ArrayList<CardView2>) cards) {
            card.tick(currentPage);
        }
        ThreadUtil.postDelayed(new DialogRunnable(this, 1), 1000L);
    }


    /**
     * Appends the formatted progress to the downloading title without switching pages. Before
     * onCreateView has made the card, the call does nothing.
     */
    public final void updateDownloading(int progress) {
        if (downloadCard != null) {
            String title = getContext().getString(R.string.server_downloading_card_title) + FormatUtils.formatValue(progress);
            downloadCard.setTitle(title);
        }
    }


    @Override
    public final void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The flag is set before the first call, because advanceProgress would otherwise return at
        // once.
        attached = true;
        advanceProgress();
    }


    @Override
    public final void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Once cleared, the next advanceProgress call returns before ticking or posting.
        attached = false;
    }


    public interface Listener {
    }
}
