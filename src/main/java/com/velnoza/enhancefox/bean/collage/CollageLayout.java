/*
 * Describes a collage layout by id, name, aspect, pro flag and its layers. Both copying
 * constructors give the layout new CollageLayer objects built with the copy constructor, so
 * changing a copy's layers leaves the source untouched. A null layer list stays null.
 */
package com.velnoza.enhancefox.bean.collage;

import annotation.KeepMember;

import java.util.ArrayList;
import java.util.List;

public class CollageLayout {

    public int id;
    public String name;
    public List<CollageLayer> layers;
    public float aspect;
    public boolean pro;

    /**
     * The path is built from name, which becomes "null" when name is unset.
     */
    @KeepMember
    public String getThumbnailPath() {
        return "file:///android_asset/collage/layout/" + name + ".webp";
    }

    public CollageLayout() {
    }

    public CollageLayout(CollageLayout collageLayout) {
        this(collageLayout.id, collageLayout.name, collageLayout.layers, collageLayout.aspect, collageLayout.pro);
    }

    public CollageLayout(int id, String name, List<CollageLayer> layers, float aspect, boolean pro) {
        this.id = id;
        this.name = name;
        if (layers != null) {
            this.layers = new ArrayList<>();
            for (CollageLayer collageLayer : layers) {
                this.layers.add(new CollageLayer(collageLayer));
            }
        }
        this.aspect = aspect;
        this.pro = pro;
    }

    public void init(int id) {
        this.id = id;
    }
}
