package com.velnoza.enhancefox.activity;

public class HotStartActivity extends BaseActivity {
}
