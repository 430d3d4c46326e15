package com.google.android.play.core.assetpacks;

import openframework.OpenFrameworkPlayer;
import player.DecoderVideoPlayer;

/**
 * Holds the player that GlVideoPlayer decodes a clip through (c, a codec.VideoPlayer): mode 1 the
 * platform decoder, any other mode the OpenFramework player, which GlVideoPlayer falls back to.
 */
public final class d1_2 {
    public final Object c;
    public final String path;

    public d1_2(int mode, boolean looping, String path) {
        DecoderVideoPlayer player = mode == 1 ? new DecoderVideoPlayer() : new OpenFrameworkPlayer();
        player.looping = looping;
        this.c = player;
        this.path = path;
    }
}
