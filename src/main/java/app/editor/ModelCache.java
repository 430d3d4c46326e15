package app.editor;

import java.util.HashMap;

import app.dispatch3.ExportOptions;

/**
 * 模型缓存条目。
 */
public final class ModelCache {

    /** 是否正在运行。 */
    public boolean running;

    /** 是否已加载。 */
    public boolean loaded;

    /** 按字符串键存放的模型映射表。 */
    public HashMap<String, ExportOptions> models;

    /** 当前模型。 */
    public ExportOptions currentModel;

    /** 缓存键。 */
    public String key;

    /** 创建时间。 */
    public long createdAt;

    /** 更新时间。 */
    public long updatedAt;

    /** 超时秒数。 */
    public int timeoutSeconds = 30;

    /** Index of the entry (read by FrameRateStartListener). */
    public int index;
}
