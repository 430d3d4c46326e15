package app.listeners;

import com.velnoza.enhancefox.activity.BaseActivity;

/**
 * Common base of the photo and video import screens (AlbumActivity, AlbumVideoActivity). They
 * take everything they need from BaseActivity; this class only joins them under one type.
 */
public class PremiumAwareBase extends BaseActivity {
}
