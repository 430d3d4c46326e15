package app.editor;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 分享码存储，持有分享码列表。
 */
public final class ShareCodeStore implements Serializable {
    /** 已生成的分享码列表。 */
    public List<ShareCode> generateShareCodes = new ArrayList<>();

    /** 已使用的分享码列表。 */
    public List<String> usedShareCodes = new ArrayList<>();
}
