/*
 * Names a group of layouts and gives it a title; the constructor keeps the given list reference
 * rather than copying it.
 */
package com.velnoza.enhancefox.bean.collage;

import java.util.List;

public class CollageTemplateGroup {
    public String name;
    public String title;
    public List<CollageLayout> items;

    public CollageTemplateGroup() {
    }

    public CollageTemplateGroup(String name, String title, List<CollageLayout> items) {
        this.name = name;
        this.title = title;
        this.items = items;
    }
}
