/*
 * Builds one row of a refund progress timeline: the constructor inflates the row into a parent at
 * a given index, and bind fills it from a WechatRefundProgress record. bind picks an icon and a
 * title from the record's status. For rejections that carry a short text, it turns the detail
 * text's inline tags into bold and coloured spans. It strips the tags while tracking how far each
 * span's start shifts, then applies the spans to the cleaned text. The refund-again button appears
 * only in that rejection case and forwards to a RefundCallback.
 */
package app.feedback.ui;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import camera.listener.RefundCallback;

import com.weltetec.moledetect.R;
import com.prilaren.feedback.refund.model.WechatRefundProgress;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class ProgressBarItem {
    public View root;
    public TextView titleView;
    public TextView contentView;
    public TextView timeView;
    public TextView refundAgainView;
    public ImageView statusIcon;
    public Context context;

    /**
     * Привязка данных к элементу
     */
    public final void bind(WechatRefundProgress model0,
                           boolean isLastOne, boolean hasClickCurrentRefund,
                           RefundCallback refundClickListener,
                           boolean currentComplete) {
        // Formats the creation time as year-month-day hour:minute in the default time zone, using
        // a new formatter on each call.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        String time = format.format(new Date(model0.gmtCreate));
        timeView.setText(time);
        // 判断进度，展示不同ui
        if (isLastOne) {
            // 最后一条是正在进行的 currentComplete
            statusIcon.setImageResource(currentComplete ? R.drawable.feedback_icon_now : R.drawable.feedback_icon_await);
        } else {
            // For rows other than the last, status 0 shows the submit-success title with the
            // content hidden, 1 shows the refund-success texts and 2 handles a rejection. Any
            // other status changes nothing but the time.
            if (model0.progressStatus == 0) {
                statusIcon.setImageResource(R.drawable.feedback_icon_await);
                titleView.setText(context.getString(R.string.text_submit_suc));
                contentView.setVisibility(View.GONE);
            } else if (model0.progressStatus == 1) {
                statusIcon.setImageResource(currentComplete ? R.drawable.feedback_icon_refund : R.drawable.feedback_icon_await);
                titleView.setText(context.getString(R.string.text_refund_success));
                contentView.setText(context.getString(R.string.content_refund_suc));
            } else if (model0.progressStatus == 2) {
                // 拒绝退款
                String refuseStr = context.getString(R.string.text_refuse_refund);
                String showTitle = model0.shortText;
                // Without a short text only the generic rejection title is shown. The detail tags
                // are not parsed, and the refund-again view is left untouched.
                if (TextUtils.isEmpty(showTitle)) {
                    statusIcon.setImageResource(currentComplete ? R.drawable.feedback_icon_refuse : R.drawable.feedback_icon_refuse_pass);
                    titleView.setText(refuseStr);
                } else {
                    int split = showTitle.indexOf("_");
                    // Only the part before the first underscore is compared, so 'A_b' becomes 'A'.
                    // Equality with the localized rejection string chooses between the rejection
                    // title and the refund-failed title.
                    showTitle = split != -1 ? safeSubstring(showTitle, 0, split) : showTitle;
                    if (TextUtils.equals(showTitle, refuseStr)) {
                        statusIcon.setImageResource(currentComplete ? R.drawable.feedback_icon_refuse : R.drawable.feedback_icon_refuse_pass);
                        titleView.setText(refuseStr);
                    } else {
                        statusIcon.setImageResource(R.drawable.feedback_icon_refuse_pass);
                        titleView.setText(context.getString(R.string.text_refund_failed));
                    }
                    // 对样式进行处理
                    String detail = model0.detailText;
                    ArrayList<SpanInfo> spansArray = new ArrayList<>();
                    // Line breaks are converted before matching, so every recorded start already
                    // counts each newline as one character.
                    detail = detail.replaceAll("<br/>", "\n");
                    {
                        // The match is non-greedy, so each <b>…<b/> pair is a separate match. The
                        // text lies between index 3 and the closing tag.
                        Pattern pattern = Pattern.compile("<b>.*?<b/>");
                        Matcher matcher = pattern.matcher(detail);
                        while (matcher.find()) {
                            String source = matcher.group();
                            int startTag = source.indexOf("<b>");
                            int closeTag = source.indexOf("<b/>");
                            String text = safeSubstring(source, startTag + 3, closeTag);
                            spansArray.add(new SpanInfo(matcher.start(),
                                    source, text, 0, ""));
                        }
                    }
                    {
                        // The text runs from the first '>' to the last '<#', and the colour is
                        // characters 1 to 8. For example, '<#FF0000>red<#FF0000/>' gives '#FF0000'
                        // and 'red'. Because '.' does not match a newline, a span cannot cross a
                        // converted <br/>.
                        Pattern pattern = Pattern.compile("<#[0-9a-zA-Z]{6}>.*<#[0-9a-zA-Z]{6}/>");
                        Matcher matcher = pattern.matcher(detail);
                        while (matcher.find()) {
                            String source = matcher.group();
                            int startTag = source.indexOf(">");
                            int closeTag = source.lastIndexOf("<#");
                            String text = safeSubstring(source, startTag + 1, closeTag);
                            String color = safeSubstring(source, 1, 8);
                            spansArray.add(new SpanInfo(matcher.start(),
                                    source, text, 1, color));
                        }
                    }
                    {
                        // Bold colour tags carry a 'b' prefix, so '<b#00FF00>ok<b#00FF00/>' takes
                        // its colour from characters 2 to 9, giving '#00FF00'. Neither pattern
                        // above matches this form, because they need '<b>' or '<#'.
                        Pattern pattern = Pattern.compile("<b#[0-9a-zA-Z]{6}>.*<b#[0-9a-zA-Z]{6}/>");
                        Matcher matcher = pattern.matcher(detail);
                        while (matcher.find()) {
                            String source = matcher.group();
                            int startTag = source.indexOf(">");
                            int closeTag = source.lastIndexOf("<b#");
                            String text = safeSubstring(source, startTag + 1, closeTag);
                            String color = safeSubstring(source, 2, 9);
                            spansArray.add(new SpanInfo(matcher.start(),
                                    source, text, 2, color));
                        }
                    }
                    // Sorting by original start lets the loop below subtract the tag lengths of
                    // every span that comes before each one.
                    Collections.sort(spansArray, new SpanStartComparator());
                    // 替换掉标识
                    int offset = 0;
                    for (SpanInfo info : spansArray) {
                        // Replaces the first occurrence literally; quoting keeps regex characters
                        // in the tag or the text from being interpreted.
                        detail = detail.replaceFirst(Pattern.quote(info.source), Matcher.quoteReplacement(info.text));
                        // 矫正下标
                        info.start -= offset;
                        // The offsets are the removed tag lengths: 3+4 for bold, 9+10 for colour
                        // and 10+11 for bold colour. In '<b>Hi<b/> and <#FF0000>red<#FF0000/>' the
                        // colour span starts at 14; subtracting 7 gives 7, where 'red' sits in 'Hi
                        // and red'.
                        if (info.type == 0) {
                            offset += 7;
                        } else if (info.type == 1) {
                            offset += 19;
                        } else if (info.type == 2) {
                            offset += 21;
                        }
                    }

                    // 构造最终spannable
                    Spannable spannable = new SpannableString(detail);
                    // Each span covers start to start plus text length in the cleaned string. Type
                    // 2 gets both a bold span and a colour span on the same range.
                    for (SpanInfo info : spansArray) {
                        if (info.type == 0) {
                            spannable.setSpan(new StyleSpan(Typeface.BOLD),
                                    info.start, info.start + info.text.length(),
                                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        } else if (info.type == 1) {
                            int color;
                            try {
                                // Six alphanumerics pass the regex but not necessarily parseColor:
                                // '#ZZZZZZ' throws, and the span falls back to black.
                                color = Color.parseColor(info.color);
                            } catch (Exception e) {
                                e.printStackTrace();
                                color = Color.BLACK;
                            }
                            spannable.setSpan(new ForegroundColorSpan(color),
                                    info.start, info.start + info.text.length(),
                                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        } else if (info.type == 2) {
                            spannable.setSpan(new StyleSpan(Typeface.BOLD),
                                    info.start, info.start + info.text.length(),
                                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                            int color;
                            try {
                                color = Color.parseColor(info.color);
                            } catch (Exception e) {
                                e.printStackTrace();
                                color = Color.BLACK;
                            }
                            spannable.setSpan(new ForegroundColorSpan(color),
                                    info.start, info.start + info.text.length(),
                                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        }
                    }
                    contentView.setText(spannable);
                    // The retry action is visible only when hasClickCurrentRefund is true, and its
                    // click is ignored when no callback is given.
                    refundAgainView.setVisibility(hasClickCurrentRefund ? View.VISIBLE : View.GONE);
                    refundAgainView.setOnClickListener(v -> {
                        if (refundClickListener != null) {
                            refundClickListener.onRefundAgain();
                        }
                    });
                }
            }
        }
    }

    /**
     * Returns "" for null or empty input, and the whole source when the bounds are out of range or
     * reversed. A missing delimiter (index -1) therefore never throws.
     */
    public final String safeSubstring(String source, int start, int end) {
        if (TextUtils.isEmpty(source)) {
            return "";
        }
        if (start < 0 || end > source.length() || start > end) {
            return source;
        }
        return source.substring(start, end);
    }

    public static final class SpanInfo {
        /**
         * Index of the span in the detail text; after the replacement loop it points into the
         * tag-free text.
         */
        public int start;
        public String source;
        public String text;
        /**
         * 0 is bold, 1 is colour and 2 is both; the type selects both the tag length removed and
         * the spans applied.
         */
        public int type;
        /**
         * The '#' plus the six characters taken from the tag, or empty for bold spans.
         */
        public String color;

        public SpanInfo(int start, String source, String text, int type, String color) {
            this.start = start;
            this.source = source;
            this.text = text;
            this.type = type;
            this.color = color;
        }
    }

    public ProgressBarItem(Context ctx, ViewGroup parent, int at) {
        context = ctx;
        LayoutInflater inflater = LayoutInflater.from(ctx);
        root = inflater.inflate(R.layout.adlib_view_progress_bar_item, parent, false);
        // The row is inserted at the given child index so that rows keep the caller's order.
        parent.addView(root, at);

        statusIcon = root.findViewById(R.id.iv_status);
        titleView = root.findViewById(R.id.tv_title);
        contentView = root.findViewById(R.id.tv_content);
        refundAgainView = root.findViewById(R.id.tv_refund_again);
        timeView = root.findViewById(R.id.tv_time);
    }
}
