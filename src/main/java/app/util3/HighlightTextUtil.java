/*
 * Shows a search result in a TextView so that a keyword stays visible within the view's line limit
 * and is coloured. setHighlightText needs the view's width; if layout has not happened yet, it
 * hands off to HighlightPreDrawListener, which runs the same steps once before the first draw.
 * Both paths call highlightAndEllipsize to choose which part of the text to show, then read the
 * view's text back and pass it to highlightSpans to colour every match. Matching ignores case by
 * lowercasing in the English locale.
 */
package app.util3;

import android.graphics.Point;
import android.text.Layout;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.ViewTreeObserver;
import android.widget.TextView;

import androidx.core.widget.TextViewCompat;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public final class HighlightTextUtil {
    public static void setHighlightText(TextView textView, String str, String str2, int i) {
        // An empty text or keyword clears the view.
        if (TextUtils.isEmpty(str) || TextUtils.isEmpty(str2)) {
            textView.setText((CharSequence) null);
        } else if (textView.getWidth() <= 0) {
            new HighlightPreDrawListener(textView, str, str2, i);
        } else {
            highlightAndEllipsize(textView, str, str2, true);
            // The text is read back from the view because highlightAndEllipsize may have set a
            // trimmed version that starts with "…".
            textView.setText(highlightSpans(textView.getText().toString(), str2, i, 2, true));
        }
    }
    /**
     * Sets on textView a version of str in which str2 is visible, choosing the ellipsize mode and
     * a starting offset; z lowercases both strings so matching ignores case. If the keyword is
     * absent or the view has no paint, the view is cleared. Widths are the view's width minus
     * horizontal padding, so the view must already be laid out.
     */
    public static void highlightAndEllipsize(TextView textView, String str, String str2, boolean z) {
        TextPaint paint = textView.getPaint();
        if (paint == null) {
            textView.setText((CharSequence) null);
            return;
        }
        String lowerCase = z ? str.toLowerCase(Locale.ENGLISH) : str;
        String lowerCase2 = z ? str2.toLowerCase(Locale.ENGLISH) : str2;
        int indexOf = lowerCase.indexOf(lowerCase2);
        if (indexOf < 0) {
            textView.setText((CharSequence) null);
            return;
        }
        int maxLines = TextViewCompat.getMaxLines(textView);
        // With no line limit the whole text fits by wrapping.
        if (maxLines <= 0) {
            textView.setText(str);
        } else if (maxLines < 2) {
            String charSequence = TextUtils.ellipsize(lowerCase, paint, (float) ((textView.getWidth() - textView.getPaddingLeft()) - textView.getPaddingRight()), TextUtils.TruncateAt.END).toString();
            int length = charSequence.length();
            if (charSequence.contains(lowerCase2)) {
                textView.setEllipsize(TextUtils.TruncateAt.END);
                textView.setText(str);
                return;
            }
            String charSequence2 = TextUtils.ellipsize(lowerCase, paint, (float) ((textView.getWidth() - textView.getPaddingLeft()) - textView.getPaddingRight()), TextUtils.TruncateAt.START).toString();
            int length2 = charSequence2.length();
            // length3 is the most characters the line holds in either attempt, counting the
            // ellipsis.
            int length3 = Math.max(length2, length);
            if (charSequence2.contains(lowerCase2)) {
                textView.setEllipsize(TextUtils.TruncateAt.START);
                textView.setText(str);
            } else if (length3 <= str2.length()) {
                textView.setEllipsize(TextUtils.TruncateAt.END);
                textView.setText("…" + str2);
            } else {
                textView.setEllipsize(TextUtils.TruncateAt.END);
                // Centres the keyword in the visible window. Example: a 6-character keyword at
                // index 40 with a 20-character window gives 40 - (20 - 6) / 2 = 33, so the text
                // from offset 33 follows "…"; negative offsets clamp to 0. If the keyword still
                // falls off the end, the text starts at the keyword itself.
                int length4 = indexOf - (length3 - str2.length()) / 2;
                StringBuilder h = android.support.v4.media.TextHelpers.startBuilder("…");
                h.append(str.substring(length4 >= 0 ? length4 : 0));
                String sb = h.toString();
                if (TextUtils.ellipsize(sb, paint, (float) ((textView.getWidth() - textView.getPaddingLeft()) - textView.getPaddingRight()), TextUtils.TruncateAt.END).toString().contains(lowerCase2)) {
                    textView.setText(sb);
                    return;
                }
                StringBuilder h2 = android.support.v4.media.TextHelpers.startBuilder("…");
                h2.append(str.substring(indexOf));
                textView.setText(h2.toString());
            }
        } else {
            // Several lines: lay out the lowercase text at the view's width and record each line's
            // start and end offset. If layout throws, the list stays empty and findLineIndex
            // returns 0 for both ends.
            TextPaint paint2 = textView.getPaint();
            ArrayList<Point> arrayList;
            try {
                StaticLayout staticLayout = new StaticLayout(lowerCase, paint2, (textView.getWidth() - textView.getPaddingLeft()) - textView.getPaddingRight(), Layout.Alignment.ALIGN_NORMAL, 1.0f, 0.0f, true);
                int lineCount = staticLayout.getLineCount();
                arrayList = new ArrayList<>();
                for (int i2 = 0; i2 < lineCount; i2++) {
                    arrayList.add(new Point(staticLayout.getLineStart(i2), staticLayout.getLineEnd(i2)));
                }
            } catch (Exception e) {
                e.printStackTrace();
                arrayList = new ArrayList<>();
            }
            int findLineIndex = findLineIndex(indexOf, arrayList);
            // Finds the line of the offset one past the keyword's end, to measure how many lines
            // the keyword spans.
            int findLineIndex2 = findLineIndex((indexOf + lowerCase2.length()) + 1, arrayList);
            if (findLineIndex2 - findLineIndex < maxLines) {
                int size = Math.min((maxLines / 2) + findLineIndex, arrayList.size() - 1) - (maxLines - 1);
                int max = Math.max((maxLines % 2) + size, 0);
                textView.setEllipsize(TextUtils.TruncateAt.END);
                if (max == 0) {
                    textView.setText(str);
                } else {
                    int i3 = arrayList.get(max).x;
                    StringBuilder h3 = android.support.v4.media.TextHelpers.startBuilder("…");
                    h3.append(str.substring(i3));
                    textView.setText(h3.toString());
                }
            } else {
                // When the keyword spans maxLines or more, the shown text starts at the keyword.
                textView.setEllipsize(TextUtils.TruncateAt.END);
                textView.setText("…" + str.substring(indexOf));
            }
        }
    }

    /**
     * Returns the first line whose end offset is greater than i, or 0 when there is none (i past
     * the text, or an empty list). Line ends are exclusive, so an offset equal to a line's end
     * belongs to the next line.
     */
    public static int findLineIndex(int i, List<Point> list) {
        for (int i2 = 0; i2 < list.size(); i2++) {
            if (i < list.get(i2).y) {
                return i2;
            }
        }
        return 0;
    }


    /**
     * i2 of 1 colours the last match, 0 the first, and any other value every match.
     */
    public static SpannableString highlightSpans(String str, String str2, int i, int i2, boolean z) {
        SpannableString spannableString = new SpannableString(str);
        // An empty text or keyword returns an unstyled copy.
        if (str.length() <= 0 || TextUtils.isEmpty(str) || TextUtils.isEmpty(str2)) {
            return spannableString;
        }
        // The search start offset is 0 in every case.
        int max = Math.max(0, 0);
        String lowerCase = z ? str.toLowerCase(Locale.ENGLISH) : str;
        String lowerCase2 = z ? str2.toLowerCase(Locale.ENGLISH) : str2;
        if (i2 == 1 || i2 == 0) {
            int lastIndexOf = i2 == 1 ? lowerCase.lastIndexOf(lowerCase2) : lowerCase.indexOf(lowerCase2, max);
            if (i2 == 1 && lastIndexOf < max) {
                lastIndexOf = -1;
            }
            if (lastIndexOf > -1) {
                spannableString.setSpan(new ForegroundColorSpan(i), lastIndexOf, str2.length() + lastIndexOf, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        } else {
            // Each search resumes at the previous match's end, so matches do not overlap: "aaaa"
            // with "aa" gets spans at 0 and 2.
            for (int indexOf = lowerCase.indexOf(lowerCase2, max); indexOf >= 0; indexOf = lowerCase.indexOf(lowerCase2, str2.length() + indexOf)) {
                spannableString.setSpan(new ForegroundColorSpan(i), indexOf, str2.length() + indexOf, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        return spannableString;
    }

    /**
     * One-shot listener for views not yet measured; constructing it is enough, because the
     * constructor registers it with the view's tree observer.
     */
    public static final class HighlightPreDrawListener implements ViewTreeObserver.OnPreDrawListener {
        public final TextView view;
        public final String text;
        public final String keyword;
        public final int color;
        public final boolean highLightLower=true;
        public final boolean keepEnd=true;

        public HighlightPreDrawListener(TextView textView, String str, String str2, int i) {
            this.view = textView;
            this.text = str;
            this.keyword = str2;
            this.color = i;
            this.view.getViewTreeObserver().addOnPreDrawListener(this);
        }

        @Override
        public final boolean onPreDraw() {
            // Removed first so the work runs once, even though setText below can trigger another
            // pre-draw; returning true lets the frame draw.
            this.view.getViewTreeObserver().removeOnPreDrawListener(this);
            highlightAndEllipsize(this.view, this.text, this.keyword, this.highLightLower);
            // keepEnd is true, so mode 2 is passed and every match is coloured, as in
            // setHighlightText.
            SpannableString highlightSpans = highlightSpans(this.view.getText().toString(), this.keyword, this.color, this.keepEnd ? 2 : this.view.getEllipsize() == TextUtils.TruncateAt.START ? 1 : 0, this.highLightLower);
            this.view.setText(highlightSpans);
            return true;
        }
    }
}
