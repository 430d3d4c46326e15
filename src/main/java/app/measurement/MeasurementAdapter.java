/*
 * Adapts a zzee instance to the zziq interface. Every method forwards to exactly one method of the
 * wrapped object and returns its result, with no checks and no changes to arguments. For example,
 * d goes to b, b goes to p, zzb goes to i, and x0 goes to t. Callers of zziq therefore see the
 * wrapped object's behaviour unchanged, including how it treats null strings and bundles.
 */
package app.measurement;

import android.os.Bundle;

import androidx.annotation.Nullable;

import com.google.android.gms.internal.measurement.zzee;
import com.google.android.gms.measurement.internal.zziq;

import java.util.List;
import java.util.Map;

public final class MeasurementAdapter implements zziq {

    /**
     * Target of every call; it must be non-null before any method runs, because no method here
     * guards against null.
     */
    public final zzee measurement;

    public MeasurementAdapter(zzee measurement) {
        this.measurement = measurement;
    }

    @Override
    public final void d(Bundle bundle) {
        measurement.b(bundle);
    }

    @Override
    public final List b(@Nullable String str, @Nullable String str2) {
        return measurement.p(str, str2);
    }

    @Override
    public final void e(String str, String str2, Bundle bundle) {
        measurement.v(str, str2, bundle);
    }

    @Override
    public final void f(String str, @Nullable String str2, @Nullable Bundle bundle) {
        measurement.s(str, str2, bundle);
    }

    @Override
    public final void g(String str) {
        measurement.r(str);
    }

    @Override
    public final long zzb() {
        return measurement.i();
    }

    @Override
    public final int a(String str) {
        return measurement.h(str);
    }

    @Override
    public final Map c(@Nullable String str, @Nullable String str2, boolean z) {
        return measurement.q(str, str2, z);
    }

    @Override
    public final void x0(String str) {
        measurement.t(str);
    }

    @Override
    @Nullable
    public final String y() {
        return measurement.n();
    }

    @Override
    @Nullable
    public final String z() {
        return measurement.o();
    }

    @Override
    @Nullable
    public final String u() {
        return measurement.l();
    }

    @Override
    @Nullable
    public final String w() {
        return measurement.m();
    }

}
