/*
 * Top-level video template: id, float duration, video layers, shaders and the flags and mode that
 * go with them.
 */
package com.velnoza.enhancefox.bean.video;

import java.util.List;

public class VideoTemplate {
    public String templateId;
    public float duration;
    public List<AnimationVideoConfig> videos;
    public List<Shader> shaders;
    public boolean isEnhance;
    public boolean isFaceRotate;
    public int shaderMode;
}
