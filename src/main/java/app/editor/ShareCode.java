/*
 * Serializable record of a share code, its creation time in milliseconds and a list of photo
 * strings, with an expiry flag. refreshState sets the flag once the code is more than seven days
 * old and never clears it; only setExceed can.
 */
package app.editor;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 分享码实体，保存生成的分享码信息。
 */
public final class ShareCode implements Serializable {

    /** 创建时刻。 */
    private long createTime;

    /** 分享码字符串。 */
    private String code;

    /** 过期标志。 */
    private boolean isExceed;

    /** 图片列表。 */
    public List<String> photos = new ArrayList<>();

    /** 创建超过 7 天则标记为过期；已过期的不再恢复。 */
    @annotation.KeepMember
    public void refreshState() {
        if (this.isExceed) return;
        // One day is 86,400,000 ms, so a code created 8 days ago gives 8.0 > 7 and is marked
        // expired, while exactly 7.0 days still counts as valid.
        float days = (float)(System.currentTimeMillis() - this.createTime) / 86400000.0f;
        this.isExceed = days > 7.0f;
    }

    /** 创建空实例。 */
    public ShareCode() {
    }

    /** 使用创建时刻与分享码构造。 */
    public ShareCode(long createTime, String code) {
        this.createTime = createTime;
        this.code = code;
    }

    /** 返回分享码。 */
    public String getCode() {
        return code;
    }

    /** 返回创建时刻。 */
    public long getCreateTime() {
        return createTime;
    }

    /** 返回是否已过期。 */
    public boolean isExceed() {
        return isExceed;
    }

    /** 设置过期标志。 */
    public void setExceed(boolean exceed) {
        isExceed = exceed;
    }
}
