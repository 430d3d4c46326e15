/*
 * Pairs one code string with a flag telling whether that code has expired.
 */
package com.velnoza.enhancefox.bean.share;

public class ResultCodeState {
    public String code;

    public boolean expired;
}
