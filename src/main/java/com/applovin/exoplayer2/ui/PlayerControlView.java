package com.applovin.exoplayer2.ui;

/** A player control view of the media code; the app's code only names it from a merged runnable. */
public final class PlayerControlView {
    private PlayerControlView() {
    }

    /** A delayed step of the view: nothing in the tree makes such a view or shows the step. */
    public static void u(PlayerControlView view) {
    }
}
