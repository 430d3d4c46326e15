package com.velnoza.enhancefox.activity.album;

public class AlbumShareBaseActivity extends AlbumShareActivity2 {
}
