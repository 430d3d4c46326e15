package com.velnoza.enhancefox.activity;

public class SplashActivity extends BaseActivity {
}
