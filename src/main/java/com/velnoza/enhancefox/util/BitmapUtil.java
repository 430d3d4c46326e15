package com.velnoza.enhancefox.util;

public class BitmapUtil {
}
