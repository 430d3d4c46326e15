package com.velnoza.enhancefox;

public class MyApplication extends BaseApplication {
}
