/*
 * Shows a progress dialog that steps through three cards in a NoScrollViewPager: upload,
 * processing and download. createView builds the cards, the adapter and page listener, and applies
 * the starting stage; updateStage then moves the pager and queue text as the stage changes, and
 * setProgressTitle updates the download card's title. While the dialog is attached, advanceCards
 * ticks every card once a second, and the ticking stops after detachment. Touches outside do not
 * cancel it.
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
import app.dialog.base.BaseDialog;
import app.dialog2.DialogKeyListeners;
import app.format.FormatUtils;
import app.util3.ThreadUtil;

public final class EnhanceProcessDialog
        extends BaseDialog<EnhanceProcessDialog> {

    public static final int DEFAULT_STAGE = 0;

    public TextView abortButton;
    public TextView checkLaterButton;

    /**
     * Cards in page order: index 0 upload, 1 process, 2 title card; the adapter and page listener
     * look cards up by pager position.
     */
    public ArrayList cards;

    public NoScrollViewPager cardPager;
    public UploadCard processCard;
    public ProcessCard enhanceCard;
    public TitleCard downloadCard;

    /**
     * Set on attach and cleared on detach; advanceCards checks it to end its repeating tick.
     */
    public boolean attached;

    public int currentIndex;
    public int mode;

    public ProcessDialogListener listener;

    public EnhanceProcessDialog(final Context context, final int stage, final ProcessDialogListener listener) {
        super(context);
        this.cards = new ArrayList<>(3);
        // Starts at -1 so the first tick passes index 0 to the cards.
        this.currentIndex = -1;
        this.listener = listener;
        // The starting stage is only stored here and is applied by createView once the views
        // exist.
        this.mode = stage;
        this.setCanceledOnTouchOutside(false);

        this.setOnKeyListener(DialogKeyListeners.PROCESS_DIALOG);
    }

    @Override
    public final View createView() {
        final View inflated = LayoutInflater.from(this.context).inflate(R.layout.dialog_server_pro_enhance_process_v6, this.container, false);

        this.checkLaterButton = (TextView) inflated.findViewById(R.id.check_later_btn);
        this.abortButton = (TextView) inflated.findViewById(R.id.abort_btn);
        this.cardPager = (NoScrollViewPager) inflated.findViewById(R.id.card_view_pager);

        this.processCard = new UploadCard(this.getContext());
        this.enhanceCard = new ProcessCard(this.getContext());
        this.downloadCard = new TitleCard(this.getContext());

        this.cards.add(this.processCard);
        this.cards.add(this.enhanceCard);
        this.cards.add(this.downloadCard);

        // A limit of 2 keeps all three pages built whichever page is current.
        this.cardPager.setOffscreenPageLimit(2);
        this.cardPager.setAdapter(new ProcessPagerAdapter2(this));

        this.cardPager.addOnPageChangeListener(new ProcessPageListener(this));

        // Page 0 is shown without a page change, so the listener does not fire for it and the
        // first card is marked running directly.
        this.processCard.running = true;
        // When the starting stage is 2 the queue status begins at 0 of 0.
        this.updateStage(mode, 0, 0);

        // setFlags replaces all flags, so anti-aliasing has to be set again afterwards.
        this.abortButton.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        this.abortButton.getPaint().setAntiAlias(true);

        return inflated;
    }

    @Override
    public final void bindListeners() {
        // Check-later uses this package's listener, case 5; abort uses app.dialog2's listener, not
        // this package's case 6.
        this.checkLaterButton.setOnClickListener(new DialogClickListener(this, 5));
        this.abortButton.setOnClickListener(new app.dialog2.DialogClickListener(this, 6));
    }

    /**
     * Stage 1 and any unknown stage show page 0, stage 2 shows page 1 with the queue status, and
     * stage 7 shows page 2 with the abort button hidden but still taking space. The button is made
     * visible first so leaving stage 7 brings it back. Example: updateStage(2, 3, 10) shows page 1
     * and passes 3 and 10 to setQueueStatus. Needs createView to have set abortButton and
     * cardPager.
     */
    public final void updateStage(int stage, int queuePosition, int totalQueue) {
        this.abortButton.setVisibility(View.VISIBLE);

        int targetIndex = 0;

        if (stage == 1) {
            this.abortButton.setVisibility(View.VISIBLE);
        } else if (stage == 2) {
            this.abortButton.setVisibility(View.VISIBLE);
            targetIndex = 1;
            if (this.enhanceCard != null) {
                this.enhanceCard.setQueueStatus(queuePosition, totalQueue);
            }
        } else if (stage == 7) {
            this.abortButton.setVisibility(View.INVISIBLE);
            targetIndex = 2;
        }

        // setCurrentItem is skipped when that page is already showing.
        if (targetIndex != this.cardPager.getCurrentItem()) {
            this.cardPager.setCurrentItem(targetIndex);
        }
    }

    // Ticks every card once a second while the dialog is attached.
    public final void advanceCards() {
        // After detachment the call returns before reposting, which ends the once-a-second chain.
        if (!this.attached) return;

        currentIndex++;

        for (CardView2 card : (ArrayList<CardView2>) this.cards) {
            card.tick(currentIndex);
        }

        ThreadUtil.postDelayed(new InitTask(this, 3), 1000L);
    }

    /**
     * Returns the pager to page 0 and resets the download title to progress 0.
     */
    public final void resetProgress() {
        NoScrollViewPager viewPager = this.cardPager;
        if (viewPager != null) {
            final int i = 0;
            viewPager.setCurrentItem(i);
        }

        this.setProgressTitle(0);
    }

    public final void setProgressTitle(int progressPercent) {
        // Does nothing until createView has built the download card; otherwise appends the
        // formatted progress to the downloading title string.
        if (this.downloadCard == null) return;

        Context context = this.getContext();
        int server_downloading_card_title = R.string.server_downloading_card_title;
        String title = context.getString(server_downloading_card_title);
        String progress = FormatUtils.format(progressPercent);
        String newTitle = title + progress;
        this.downloadCard.setTitle(newTitle);
    }

    @Override
    public final void onAttachedToWindow() {
        super.onAttachedToWindow();
        // attached is set before advanceCards so the first tick is not skipped.
        this.attached = true;
        this.advanceCards();
    }

    @Override
    public final void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        this.attached = false;
    }

    public interface ProcessDialogListener {
        void onAbort();

        void onCheckLater();
    }
}
