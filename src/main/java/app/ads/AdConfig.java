/*
 * Holds an immutable enabled flag for ad setup, with a nested Builder that keeps an application
 * context and an initially empty callback list.
 */
package app.ads;

import android.content.Context;

import androidx.annotation.RecentlyNonNull;

import java.util.ArrayList;

public final class AdConfig {
    public final boolean enabled;

    public AdConfig(boolean enabled,
                              Builder builder) {
        this.enabled = enabled;
    }

    public static final class Builder {
        public final Context context;

        public final ArrayList callbacks = new ArrayList<>();

        public Builder(@RecentlyNonNull Context context) {
            // Keeping the application context rather than the one passed in means the builder
            // never holds on to an Activity past that Activity's lifetime.
            this.context = context.getApplicationContext();
        }

    }

}
