/*
 * Records one face-edit history step: a starting value, a target value, item indices, menu indices
 * and an optional list of intensity indices. The two filling constructors set different subsets of
 * these, so which getters return meaningful data depends on how the bean was built. All fields are
 * plain mutable state with unchecked setters.
 */
package com.welnolix.perfectme.bean;

import java.util.ArrayList;
import java.util.List;

public class FaceHistoryBean {
    private int currentMenuIndex;
    private int perMenuIndex;
    private float fromValue;
    private float toValue;
    private int index;
    private int currentIndex;
    private int perIndex;
    private List<Integer> intensitys;  // face作为组合功能 需要改变的强度集合

    /**
     * Takes the intensity list but no menu indices, so currentMenuIndex and perMenuIndex stay 0
     * for beans built here.
     */
    public FaceHistoryBean(float fromValue, int index, int currentIndex, int perIndex, List<Integer> intensitys) {
        if (toValue == 0.5F) {
            if (!intensitys.contains(currentIndex)) {
                toValue = 0.5001F;
            }
        }
        // A null list is swapped for a new empty ArrayList, so the stored intensitys is non-null
        // right after this constructor.
        if (intensitys == null) {
            intensitys = new ArrayList<Integer>();
        }
        this.fromValue = fromValue;
        // The list is stored by reference, not copied, so later changes made by the caller show up
        // through getIntensitys.
        this.intensitys = intensitys;
        this.index = index;
        this.currentIndex = currentIndex;
        this.perIndex = perIndex;
    }

    public int getCurrentIndex() {
        return currentIndex;
    }

    public int getCurrentMenuIndex() {
        return currentMenuIndex;
    }

    public float getFromValue() {
        return fromValue;
    }

    public int getIndex() {
        return index;
    }

    public List<Integer> getIntensitys() {
        return intensitys;
    }

    public int getPerIndex() {
        return perIndex;
    }

    public int getPerMenuIndex() {
        return perMenuIndex;
    }

    public float getToValue() {
        return toValue;
    }

    public void setCurrentIndex(int currentIndex) {
        this.currentIndex = currentIndex;
    }

    public void setCurrentMenuIndex(int currentMenuIndex) {
        this.currentMenuIndex = currentMenuIndex;
    }

    public void setFromValue(float fromValue) {
        this.fromValue = fromValue;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public void setIntensitys(List<Integer> intensitys) {
        this.intensitys = intensitys;
    }

    public void setPerIndex(int perIndex) {
        this.perIndex = perIndex;
    }

    public void setPerMenuIndex(int perMenuIndex) {
        this.perMenuIndex = perMenuIndex;
    }

    public void setToValue(float toValue) {
        this.toValue = toValue;
    }

    /**
     * Sets both menu indices but no list, so getIntensitys returns null for beans built here until
     * setIntensitys is called.
     */
    public FaceHistoryBean(float fromValue, int index, int currentIndex, int perIndex, int currentMenuIndex, int perMenuIndex) {
        super();
        if (toValue == 0.5F) {
            toValue = 0.5001F;
        }
        this.currentMenuIndex = currentMenuIndex;
        this.perMenuIndex = perMenuIndex;
        this.fromValue = fromValue;
        this.index = index;
        this.currentIndex = currentIndex;
        this.perIndex = perIndex;
    }

    public FaceHistoryBean() {
        super();
    }



}
