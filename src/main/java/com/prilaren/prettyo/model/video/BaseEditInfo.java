/*
 * Base for copyable edit records tagged with an editing target index.
 */
package com.prilaren.prettyo.model.video;

/**
 * @desc : 视频编辑信息基类，targetIndex 为编辑目标索引
 */
public abstract class BaseEditInfo {

    public int targetIndex;

    public abstract <T> T instanceCopy();
}
