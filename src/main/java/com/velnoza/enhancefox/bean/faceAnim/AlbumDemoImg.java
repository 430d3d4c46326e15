package com.velnoza.enhancefox.bean.faceAnim;

import java.io.Serializable;

/**
 * The demo photos a face animation template shows in the album, as file names inside the
 * template's folder; demo2 may be null.
 */
public class AlbumDemoImg implements Serializable {
    public String demo1;
    public String demo2;
}
