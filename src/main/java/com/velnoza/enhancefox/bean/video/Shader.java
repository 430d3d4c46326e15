/*
 * Names a shader and lists the textures it uses.
 */
package com.velnoza.enhancefox.bean.video;

import java.util.List;

public class Shader {
    public String name;
    public List<Texture> textures;
}
