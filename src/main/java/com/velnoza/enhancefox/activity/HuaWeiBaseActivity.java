/*
 * An empty subclass; everything comes from BaseActivity as it stands.
 */
package com.velnoza.enhancefox.activity;

public class HuaWeiBaseActivity extends BaseActivity {
}
