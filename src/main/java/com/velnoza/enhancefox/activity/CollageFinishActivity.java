package com.velnoza.enhancefox.activity;

public class CollageFinishActivity extends BaseActivity {
}
