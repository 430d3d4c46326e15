/*
 * Shows a modal dialog that pages through seven fixed question-and-answer cards in a ViewPager2,
 * with a row of seven dots marking the current card. onCreateView inflates the layout, attaches
 * TextViewPagerAdapter, builds the dots and registers a page-change callback. onBindViews then
 * sizes the dots through updatePageIndicator and attaches the previous, next and cancel listeners,
 * so it depends on fields that onCreateView sets and must run after it. The seventh card's answer
 * ends in a tappable tail handled by CopyEmailSpan, which reaches this dialog's context back
 * through the adapter.
 */
package com.velnoza.enhancefox.view.dialog;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import screen.ScreenUtils;

import com.velnoza.enhancefox.R;

import java.util.ArrayList;

import anim.ActionLinkSpan;
import app.click.SwitchedClickListener;
import app.click2.ViewActionClickListener;
import app.dialog2.KeyListeners;
import dialoglisteners.LogsDataSource;
import app.dispatch4.ViewClickDispatcher;
import base.BaseDialog;

public final class FailToRestoreDialog extends BaseDialog<FailToRestoreDialog> {

    /**
     * Page shown first, and also the first value of currentPage, which onBindViews passes to
     * updatePageIndicator.
     */
    public static final int INITIAL_PAGE = 0;

    public ViewPager2 pager;
    public TextView previousButton;
    public TextView nextButton;
    public ImageView cancelButton;

    /**
     * Index of the page the dot row should mark. It starts at INITIAL_PAGE, and onBindViews reads
     * it.
     */
    public int currentPage;
    /**
     * Raw list of the seven dot ImageViews, kept in page order so that dot i marks page i.
     */
    public ArrayList pointViews;
    public LinearLayout pointsLayout;

    public interface RestoreActionListener {
        void onPrimaryAction();
        void onSecondaryAction();
        void onDismiss();
    }

    /**
     * Stays null unless it is set from outside; nothing in this class calls it.
     */
    public RestoreActionListener callback = null;

    public FailToRestoreDialog(Context context) {
        super(context);
        // Touches outside the dialog do not cancel it.
        setCanceledOnTouchOutside(false);
        setOnKeyListener(KeyListeners.INSTANCE);
    }

    @Override
    public final View onCreateView() {
        View root = LayoutInflater.from(context).inflate(R.layout.fail_to_restore_diaglog, this.container, false);

        pager = root.findViewById(R.id.vp2);
        previousButton = root.findViewById(R.id.tv_previous);
        nextButton = root.findViewById(R.id.tv_next);
        cancelButton = root.findViewById(R.id.iv_cancel);
        pointsLayout = root.findViewById(R.id.tabPointsView);

        TextViewPagerAdapter adapter = new TextViewPagerAdapter();
        pager.setAdapter(adapter);
        // Passing false jumps straight to the page with no smooth scroll.
        pager.setCurrentItem(INITIAL_PAGE, false);

        currentPage = INITIAL_PAGE;
        // Next starts in its selected state, and previous is left unselected.
        nextButton.setSelected(true);

        // A capacity of 7 matches the adapter's seven pages.
        pointViews = new ArrayList(7);
        // These 5 dp margins last only until updatePageIndicator runs from onBindViews and
        // gives every dot 3 dp margins.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ScreenUtils.dpToPx(5f), ScreenUtils.dpToPx(5f));
        params.leftMargin = ScreenUtils.dpToPx(5f);
        params.rightMargin = ScreenUtils.dpToPx(5f);

        // All seven dots share one params object here and are added in page order, so each child's
        // index in pointsLayout equals its page index.
        for(int index = 0; index < 7; ++index) {
            ImageView view = new ImageView(this.getContext());
            view.setImageResource(R.drawable.selector_page_indicator_blue);
            this.pointViews.add(view);
            this.pointsLayout.addView((View)this.pointViews.get(index), params);
        }
        pager.registerOnPageChangeCallback(new LogsDataSource(this));
        return root;
    }

    @Override
    public final void onBindViews() {
        updatePageIndicator(currentPage);
        previousButton.setOnClickListener(new ViewClickDispatcher(this, 11));
        nextButton.setOnClickListener(new SwitchedClickListener(this, 18));
        cancelButton.setOnClickListener(new ViewActionClickListener(this, 16));
    }

    /**
     * Gives the dot at index page a 20 x 5 dp pill and the selected state, and every other dot a 5
     * x 5 dp square, all with 3 dp side margins. For page 2 the row is six squares of 11 dp plus
     * one pill of 26 dp, 92 dp wide in all. A page outside 0 to 6 leaves every dot unselected and
     * square.
     */
    public final void updatePageIndicator(int page) {
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ScreenUtils.dpToPx(5f), ScreenUtils.dpToPx(5f));
        params.leftMargin = ScreenUtils.dpToPx(3f);
        params.rightMargin = ScreenUtils.dpToPx(3f);
        LinearLayout.LayoutParams selectParams = new LinearLayout.LayoutParams(ScreenUtils.dpToPx(20f), ScreenUtils.dpToPx(5f));
        selectParams.leftMargin = ScreenUtils.dpToPx(3f);
        selectParams.rightMargin = ScreenUtils.dpToPx(3f);

        // Both the state and the size are set on every dot, so a dot that was selected before is
        // reset.
        for(int i = 0; i < this.pointViews.size(); ++i) {
            if (i == page) {
                ((ImageView)this.pointViews.get(i)).setSelected(true);
                ((ImageView)this.pointViews.get(i)).setLayoutParams(selectParams);
            } else {
                ((ImageView)this.pointViews.get(i)).setSelected(false);
                ((ImageView)this.pointViews.get(i)).setLayoutParams(params);
            }
        }
    }

    /**
     * Serves the seven fixed pages from one item layout. Positions are bound by a switch, so the
     * count and the cases must agree.
     */
    public final class TextViewPagerAdapter extends RecyclerView.Adapter {

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(FailToRestoreDialog.this.context).inflate(R.layout.item_fail_to_restore_content, parent, false);
            return new ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            // Each case sets the extra line's visibility explicitly because holders are recycled.
            // Without that, a holder that showed page 0 would carry its visible extra text to
            // another page.
            switch (position) {
                case 0:
                    ViewHolder viewHolder = (ViewHolder) holder;
                    viewHolder.questionText.setText(R.string.failed_to_restore_question_1);
                    viewHolder.answerText.setText(R.string.failed_to_restore_answer_1);
                    viewHolder.extraText.setText(R.string.failed_to_restore_extra);
                    viewHolder.extraText.setVisibility(View.VISIBLE);
                    break;
                case 1:
                    ViewHolder viewHolder2 = (ViewHolder) holder;
                    viewHolder2.questionText.setText(R.string.failed_to_restore_question_2);
                    viewHolder2.answerText.setText(R.string.failed_to_restore_answer_2);
                    viewHolder2.extraText.setVisibility(View.GONE);
                    break;
                case 2:
                    ViewHolder viewHolder3 = (ViewHolder) holder;
                    viewHolder3.questionText.setText(R.string.failed_to_restore_question_3);
                    viewHolder3.answerText.setText(R.string.failed_to_restore_answer_3);
                    viewHolder3.extraText.setVisibility(View.GONE);
                    break;
                case 3:
                    ViewHolder viewHolder4 = (ViewHolder) holder;
                    viewHolder4.questionText.setText(R.string.failed_to_restore_question_4);
                    viewHolder4.answerText.setText(R.string.failed_to_restore_answer_4);
                    viewHolder4.extraText.setVisibility(View.GONE);
                    break;
                case 4:
                    ViewHolder viewHolder5 = (ViewHolder) holder;
                    viewHolder5.questionText.setText(R.string.failed_to_restore_question_5);
                    viewHolder5.answerText.setText(R.string.failed_to_restore_answer_5);
                    viewHolder5.extraText.setVisibility(View.GONE);
                    break;
                case 5:
                    ViewHolder viewHolder6 = (ViewHolder) holder;
                    viewHolder6.questionText.setText(R.string.failed_to_restore_question_6);
                    viewHolder6.answerText.setText(R.string.failed_to_restore_answer_6);
                    viewHolder6.extraText.setVisibility(View.GONE);
                    break;
                case 6:
                    ViewHolder viewHolder7 = (ViewHolder) holder;
                    viewHolder7.questionText.setText(R.string.failed_to_restore_question_7);
                    // On page 6 the answer becomes a SpannableString so that its tail can carry
                    // the tap spans.
                    String str = FailToRestoreDialog.this.context.getString(R.string.failed_to_restore_answer_7);
                    SpannableString spannableString = new SpannableString(str);
                    Drawable drawable = FailToRestoreDialog.this.context.getResources().getDrawable(R.drawable.pro_notice_icon_copy);
                    drawable.setBounds(0, 0, ScreenUtils.dpToPx(21f), ScreenUtils.dpToPx(21f));
                    // Both spans cover the last six characters of the answer, so the string must
                    // end with the six-character link text. A string shorter than six characters
                    // makes setSpan throw.
                    spannableString.setSpan(new ActionLinkSpan(FailToRestoreDialog.this.context), spannableString.length() - 6, spannableString.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                    // CopyEmailSpan gets this adapter so that it can reach the dialog's context
                    // through getDialog.
                    spannableString.setSpan(new CopyEmailSpan(this), spannableString.length() - 6, spannableString.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                    viewHolder7.answerText.setText(spannableString);
                    // LinkMovementMethod routes taps on the text to its ClickableSpans; without it
                    // they never fire.
                    viewHolder7.answerText.setMovementMethod(LinkMovementMethod.getInstance());
                    viewHolder7.extraText.setVisibility(View.GONE);
                    break;
            }
        }

        @Override
        public int getItemCount() {
            // Fixed count. It must match the seven cases above and the seven dots built in
            // onCreateView.
            return 7;
        }

        // Lets spans created for this adapter reach the owning dialog.
        FailToRestoreDialog getDialog() {
            return FailToRestoreDialog.this;
        }

        /**
         * Looks up the three text views once per inflated item, so binding only sets text and
         * visibility.
         */
        public class ViewHolder extends RecyclerView.ViewHolder {
            public TextView questionText;
            public TextView answerText;
            public TextView extraText;

            public ViewHolder(@NonNull View itemView) {
                super(itemView);
                this.questionText = itemView.findViewById(R.id.tv_question);
                this.answerText = itemView.findViewById(R.id.tv_answer);
                this.extraText = itemView.findViewById(R.id.tv_extra);
            }
        }
    }


}
