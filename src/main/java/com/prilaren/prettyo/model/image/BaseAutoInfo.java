/*
 * Base for per-target records that know their target and copy themselves.
 */
package com.prilaren.prettyo.model.image;

public abstract class BaseAutoInfo {
    public int targetIndex;

    public abstract <T> T instanceCopy();
}
