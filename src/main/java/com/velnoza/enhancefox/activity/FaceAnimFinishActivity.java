package com.velnoza.enhancefox.activity;

public class FaceAnimFinishActivity extends BaseActivity {
}
