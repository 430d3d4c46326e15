package com.velnoza.enhancefox.util;

import java.util.Locale;

import app.util3.LanguageUtil;

/** Locale rules of the purchase page's texts. */
public final class ProUtils {
    private ProUtils() {
    }

    /** Languages whose plan texts run long and need the taller plan buttons. */
    public static boolean isLongTextLocale() {
        String language = Locale.getDefault().getLanguage();
        return language.equals("de") || language.equals("fr") || language.equals("ru") || language.equals("es")
                || language.equals("pt") || language.equals("it");
    }

    /** 2 for Chinese and Japanese, which state a discount as tenths of the price; 1 for the others, which state the percent saved. */
    public static int getLocaleType() {
        return LanguageUtil.languageType == 1 || LanguageUtil.languageType == 2 ? 2 : 1;
    }
}
