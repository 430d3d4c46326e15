/*
 * Holds the colorize feature's state: result paths, the Over and Visible flags that
 * Project.isValidate checks, and slider parameters. The constructor gives both strengthen params
 * defaults from ImageFilters and the server param an empty SliderValues, so none of the three is
 * null after construction.
 */
package com.velnoza.enhancefox.model;

import app.editor.SliderValues;

import app.util3.ImageFilters;

public class ProjectColorization {
    public ProjectColorization() {
        strengthenNotDeNoiseParam = ImageFilters.createDefaultColorizeParam();
        strengthenDeNoiseParam = ImageFilters.createDefaultColorizeParam();
        serverParam = new SliderValues();
    }

    public String coverPath;
    /**
     * Project.isValidate clears isColorizeOver when curColorize is null, and clears
     * isStrengthenColorizeOver when baseDeNoise is null.
     */
    public boolean isColorizeOver;
    public boolean isColorizeVisible;
    public boolean isStrengthenColorizeOver;
    public boolean isStrengthenColorizeVisible;
    public String curColorize;//原始区域上色脱离图，老照片上色最终图
    public String strengthenColorize;//人像上色脱离图
    public String baseDeNoise;//强化上色细节结果图
    public SliderValues strengthenNotDeNoiseParam;//去噪强化不去噪参数
    public SliderValues strengthenDeNoiseParam;//去噪强化去噪参数
    public SliderValues serverParam;//服务器结果参数

    public int curMode;

    public boolean isStrengthenDeNoise = true;//人像上色是否去噪

    public boolean isBlackWhite;//是否是黑白照片
    public String serverResult;//服务器结果
    public int demoOrigin;
    public int demoResult;

}
