/*
 * A serializable album with a name, description, creation time and list of Pic entries. getPics
 * returns the stored list itself, so changes made through it change the album. The list starts
 * empty, but setPics can replace it with any list, including null.
 */
package com.velnoza.enhancefox.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class Album implements Serializable {
    private String albumName;
    private String albumDesc;
    private long albumCreateTime;
    private List<Pic> pics = new ArrayList<>();

    public long getAlbumCreateTime() {
        return albumCreateTime;
    }

    public String getAlbumDesc() {
        return albumDesc;
    }

    public String getAlbumName() {
        return albumName;
    }

    public List<Pic> getPics() {
        return pics;
    }


    public void setAlbumCreateTime(long albumCreateTime) {
        this.albumCreateTime = albumCreateTime;
    }

    public void setAlbumDesc(String albumDesc) {
        this.albumDesc = albumDesc;
    }

    public void setAlbumName(String albumName) {
        this.albumName = albumName;
    }

    public void setPics(List<Pic> pics) {
        this.pics = pics;
    }
}
