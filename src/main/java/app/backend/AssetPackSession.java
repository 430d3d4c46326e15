/*
 * Holds two untyped references whose meaning depends on which interface method runs. a() treats
 * them as an s1_2 session and a Bundle and returns a Boolean derived from the bundle's session id
 * and the tracked state for that id. get() treats both as ValueProviders and builds an
 * ExportAction from the Context and ExportConfig they supply. Each method casts its fields without
 * checking, so the two-argument constructor must receive objects of the types the called method
 * expects.
 */
package app.backend;

import android.content.Context;
import android.os.Bundle;

import inject.ValueProvider;

import com.google.android.play.core.assetpacks.p1_2;
import com.google.android.play.core.assetpacks.r1_2;
import com.google.android.play.core.assetpacks.s1_2;

import app.util.string.ColonJoiner;

import java.util.HashMap;
import java.util.Objects;
import java.util.concurrent.atomic.AtomicInteger;

public final class AssetPackSession implements ValueProvider, r1_2 {
    public final Object contextProvider;
    public final Object sessionIdProvider;

    public AssetPackSession(Object contextProvider, Object sessionIdProvider) {
        this.contextProvider = contextProvider;
        this.sessionIdProvider = sessionIdProvider;
    }

    @Override
    public final Object a() {
        s1_2 session = (s1_2)this.contextProvider;
        Bundle bundle = (Bundle)this.sessionIdProvider;
        Objects.requireNonNull(session);
        // A session id of 0 returns TRUE at once, without consulting the session map.
        int sessionId = bundle.getInt("session_id");
        Boolean result;
        if (sessionId == 0) {
            result = Boolean.TRUE;
        } else {
            HashMap sessions = session.c;
            Integer key = sessionId;
            // An id that has no entry in the session map also yields TRUE.
            if (!sessions.containsKey(key)) {
                result = Boolean.TRUE;
            } else {
                p1_2 state = (p1_2)session.c.get(key);
                // When the stored state's d equals 6, the result is FALSE and no status is read
                // from the bundle.
                if (state.c.d == 6) {
                    result = Boolean.FALSE;
                } else {
                    // The status is read under a key joined from "status" and s1_2.e(bundle). The
                    // result is the negation of StatFlags.b.
                    int status = bundle.getInt(ColonJoiner.join("status", s1_2.e(bundle)));
                    result = !com.google.android.play.core.assetpacks.StatFlags.b(state.c.d, status);
                }
            }
        }

        return result;
    }

    @Override
    public final Object get() {
        // Both providers are queried on every call, so each get() builds a new ExportAction.
        return new ExportAction((Context)((ValueProvider)this.contextProvider).get(), (ExportConfig)((ValueProvider)this.sessionIdProvider).get());
    }

    public AssetPackSession() {
        // Each field gets its own new AtomicInteger, and the two-argument constructor is not
        // involved.
        this.contextProvider = new AtomicInteger();
        this.sessionIdProvider = new AtomicInteger();
    }
}
