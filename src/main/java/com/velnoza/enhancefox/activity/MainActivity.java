package com.velnoza.enhancefox.activity;

import com.velnoza.enhancefox.activity.album.AlbumShareActivity2;

public class MainActivity extends AlbumShareActivity2 {
}
