package com.velnoza.enhancefox.bean.faceAnim;

import java.io.Serializable;

/**
 * The music of a face animation template: file is its name inside the template's folder.
 */
public class FaceAnimMusic implements Serializable {
    public String file;
    public boolean hasCopyright;
}
