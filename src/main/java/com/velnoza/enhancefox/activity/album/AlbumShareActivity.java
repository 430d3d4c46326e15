package com.velnoza.enhancefox.activity.album;

public class AlbumShareActivity extends AlbumShareBaseActivity {
}
