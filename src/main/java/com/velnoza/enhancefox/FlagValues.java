/*
 * Boxed integer flag constants, where 1 means enabled and 0 means disabled.
 */
package com.velnoza.enhancefox;

final public class FlagValues {
    public static final Integer ENABLED = 1;
    public static final Integer DISABLED = 0;
}
