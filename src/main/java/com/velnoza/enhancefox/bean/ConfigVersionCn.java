/*
 * Holds a face-animation configuration version number in one public int field.
 */
package com.velnoza.enhancefox.bean;

public class ConfigVersionCn {
    public int faceAnimConfigVersion;

}
