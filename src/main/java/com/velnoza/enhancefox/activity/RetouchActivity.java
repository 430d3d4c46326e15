package com.velnoza.enhancefox.activity;

public class RetouchActivity extends BaseActivity {
}
