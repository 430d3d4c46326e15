package com.velnoza.enhancefox.view.VideoView;

public class MutedVideoView {
}
