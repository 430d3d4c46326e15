/*
 * Keeps the round id and makes subclasses supply a typed copy through instanceCopy.
 */
package com.prilaren.prettyo.model.image;

/**
 * 每一轮编辑缓存数据的基类
 */
public abstract class RoundBaseInfo {
    public int roundId;

    @Deprecated
    public RoundBaseInfo() {
    }

    public RoundBaseInfo(int roundId) {
        this.roundId = roundId;
    }

    abstract public <T> T instanceCopy();
}
