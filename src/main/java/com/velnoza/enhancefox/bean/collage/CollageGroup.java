/*
 * Groups layouts under a category with a layer count and width and height. The five-argument
 * constructor keeps the given list reference and leaves showPlusLayerCount at 0.
 */
package com.velnoza.enhancefox.bean.collage;

import java.util.List;

public class CollageGroup {
    public String category;
    public int layerCount;
    public int showPlusLayerCount;
    public List<CollageLayout> items;
    public int height;
    public int width;

    public CollageGroup() {
    }

    public CollageGroup(String category, int layerCount, List<CollageLayout> items, int height, int width) {
        this.category = category;
        this.layerCount = layerCount;
        this.items = items;
        this.height = height;
        this.width = width;
    }
}
