/*
 * Undo operation carrying one int. Two ops are equal when their classes and values match, so
 * UndoManager.push ignores an op equal to one already on the undo stack.
 */
package app.undo;

import java.util.Objects;

public final class CounterOp extends BaseOp {

    public int value;

    public CounterOp() {
        value = 0;
    }

    public CounterOp(int value) {
        this.value = value;
    }

    @Override
    public final boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        CounterOp counterOp = (CounterOp) o;

        return value == counterOp.value;
    }

    @Override
    public final int hashCode() {
        return Objects.hash(value);
    }


}
