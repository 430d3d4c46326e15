package com.velnoza.enhancefox.activity.album;

import com.velnoza.enhancefox.view.contrast.GlSFContrastView;

/**
 * Has no body, so every Callback2 method it gets must have a default.
 */
public final class AlbumContrastListener implements GlSFContrastView.Callback2 {
}
