package app.anim;

import android.content.Context;
import android.graphics.Typeface;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velnoza.enhancefox.bean.FAQ;

/**
 * One question of the FAQ screen: the question, and under it the answer, shown or hidden by a tap
 * on the question. init() builds the views, in the app's language.
 */
public final class FaqItemView extends LinearLayout {
    public final FAQ faq;
    public TextView questionView;
    public TextView answerView;

    public FaqItemView(Context context, FAQ faq) {
        super(context);
        this.faq = faq;
        setOrientation(VERTICAL);
    }

    public void init() {
        questionView = new TextView(getContext());
        questionView.setText(faq.getQuestion());
        questionView.setTypeface(Typeface.DEFAULT_BOLD);
        answerView = new TextView(getContext());
        answerView.setText(faq.getAnswer());
        answerView.setVisibility(View.GONE);
        addView(questionView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        addView(answerView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        questionView.setOnClickListener(v -> answerView.setVisibility(
                answerView.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE));
    }
}
