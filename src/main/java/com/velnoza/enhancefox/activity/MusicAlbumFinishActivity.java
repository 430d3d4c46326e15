package com.velnoza.enhancefox.activity;

public class MusicAlbumFinishActivity extends BaseActivity {
}
