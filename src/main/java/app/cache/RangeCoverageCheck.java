package app.cache;

import androidx.core.util.Supplier;

import app.cache.FrameSampler.ProgressTask;

/**
 * Two boolean checks on a ProgressTask, picked by kind: whether its range is non-negative and
 * ordered, or whether it holds as many thumbs as whole gaps fit in the span.
 */
public final class RangeCoverageCheck implements Supplier {
    public final int kind;
    public final ProgressTask spec;

    public RangeCoverageCheck(final ProgressTask spec, final int kind) {
        this.kind = kind;
        this.spec = spec;
    }

    @Override public Object get() {
        switch (kind) {
            case 0:
                // A zero-length range such as start 5, end 5 passes.
                return spec.end >= spec.start && spec.start >= 0;
            default:
                // Integer division truncates, so start 0, gap 250 expects 4 thumbs for end 1000
                // and also for end 1100.
                return spec.thumbs.size() == (spec.end - spec.start) / spec.gap;
        }
    }
}
