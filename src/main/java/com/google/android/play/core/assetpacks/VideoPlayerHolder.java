package com.google.android.play.core.assetpacks;

import openframework.OpenFrameworkPlayer;
import player.DecoderVideoPlayer;

/**
 * Holds the player that GlVideoPlayer decodes a clip through (player, a codec.VideoPlayer):
 * mode 1 the platform decoder, any other mode the OpenFramework player, which GlVideoPlayer
 * falls back to.
 */
public final class VideoPlayerHolder {
    public final Object player;
    public final String path;

    public VideoPlayerHolder(int mode, boolean looping, String path) {
        DecoderVideoPlayer player = mode == 1 ? new DecoderVideoPlayer() : new OpenFrameworkPlayer();
        player.looping = looping;
        this.player = player;
        this.path = path;
    }
}
