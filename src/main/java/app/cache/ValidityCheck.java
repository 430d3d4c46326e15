/*
 * Two boolean checks, picked by kind: for kind 0, whether a ProgressTask's span divides evenly by
 * its gap; otherwise, whether target is non-null.
 */
package app.cache;

import androidx.core.util.Supplier;

import app.cache.FrameSampler.ProgressTask;

public final class ValidityCheck implements Supplier {
    public final int kind;
    public final Object target;

    public ValidityCheck(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override public Object get() {
        switch (kind) {
            case 0:
                // Kind 0 needs a ProgressTask target, or the cast throws; a zero gap throws
                // ArithmeticException.
                final ProgressTask spec = (ProgressTask) target;
                return ((spec.end - spec.start) % spec.gap) == 0;
            default:
                return target != null;
        }
    }
}
