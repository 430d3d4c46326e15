/*
 * Settings for one video layer; videoTextureId starts at -1 rather than Java's default 0.
 */
package com.velnoza.enhancefox.bean.video;

public class AnimationVideoConfig {
    public String video;
    public int videoTexIndex;
    public int shader;
    public float start;

    public int videoTextureId = -1;
}
