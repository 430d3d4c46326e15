/*
 * Adds no behavior to BaseActivity; subclasses simply share one common type.
 */
package com.velnoza.enhancefox.activity;

public class BaseEditActivity extends BaseActivity {

}
