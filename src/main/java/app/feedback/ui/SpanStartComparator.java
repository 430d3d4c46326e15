/*
 * Orders ProgressBarItem span records by ascending start index. Starts are non-negative string
 * offsets, so the subtraction cannot overflow.
 */
package app.feedback.ui;

import java.util.Comparator;

public final class SpanStartComparator implements Comparator {
    @Override
    public final int compare(Object a, Object b) {
        ProgressBarItem.SpanInfo spanA = (ProgressBarItem.SpanInfo) a;
        ProgressBarItem.SpanInfo spanB = (ProgressBarItem.SpanInfo) b;
        return spanA.start - spanB.start;
    }
}
