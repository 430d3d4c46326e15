/*
 * Holds an immutable pair of export settings, a quality number and an enabled flag, compared by
 * value so that separately built instances count as equal.
 */
package app.dispatch3;

import androidx.annotation.NonNull;

public final class ExportOptions implements Cloneable {
    public final int quality;
    public final boolean enabled;


    /**
     * The defaults are quality 20 and enabled, so new ExportOptions() equals new ExportOptions(20,
     * true).
     */
    public ExportOptions() {
        this.quality = 20;
        this.enabled = true;
    }

    @Override
    public final boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof ExportOptions)) return false;
        ExportOptions that = (ExportOptions) o;
        return quality == that.quality && enabled == that.enabled;
    }


    @Override
    public final int hashCode() {
        int result = quality;
        // Example: quality 20 with enabled set gives 31 * 20 + 1 = 621, so equal fields always
        // give equal hashes.
        result = 31 * result + (enabled ? 1 : 0);
        return result;
    }

    public ExportOptions(int i, boolean b) {
        this.quality = i;
        this.enabled = b;
    }

    @Override
    @NonNull
    public final Object clone() throws CloneNotSupportedException {
        return super.clone();
    }

}
