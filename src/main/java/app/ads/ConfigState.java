/*
 * Copies the enabled flag out of a mutable StateBuilder when the ConfigState is constructed, so
 * later changes to the builder do not reach it.
 */
package app.ads;

public final class ConfigState {
    public final boolean enabled;

    public ConfigState(StateBuilder requestConfigurationBuilder) {
        this.enabled = requestConfigurationBuilder.enabled;
    }

    public static final class StateBuilder {
        public boolean enabled;
    }

}
