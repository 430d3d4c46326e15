/*
 * Two boolean checks on a ProgressTask's timing fields, picked by kind and returned boxed through
 * Supplier.get; each call reads the task's current values.
 */
package app.cache;

import androidx.core.util.Supplier;

import app.cache.FrameSampler.ProgressTask;

public final class FrameAlignmentCheck implements Supplier {
    public final int kind;
    public final ProgressTask spec;

    public FrameAlignmentCheck(final ProgressTask spec, final int kind) {
        this.kind = kind;
        this.spec = spec;
    }

    @Override public Object get() {
        switch (kind) {
            case 0:
                // Kind 0 holds only when the task's alignTo leaves gap unchanged.
                return spec.alignTo(spec.gap) == spec.gap;
            // Any other kind checks that the span splits into whole gaps, e.g. start 0, end 1000,
            // gap 250 gives 0 and true, while gap 300 leaves 100 and gives false; a gap of 0
            // throws ArithmeticException.
            default:
                return ((spec.end - spec.start) % spec.gap) == 0;
        }
    }
}
