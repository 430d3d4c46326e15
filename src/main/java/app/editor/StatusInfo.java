package app.editor;

/**
 * 任务状态信息，按状态码判断完成、暂停、失败、取消等情况。
 */
public final class StatusInfo {

    /** 标签数组。 */
    public String[] tags;

    /** 名称。 */
    public String name;

    /** 远程 URL。 */
    public String url;

    /** 标签文字。 */
    public String label;

    /** 备注。 */
    public String remark;

    /** 级别码。 */
    public int level;

    /** 优先级。 */
    @annotation.KeepMember
    public int priority;

    /** 毫秒时间戳。 */
    public long timestamp;

    /** 路径或 URI 字符串。 */
    public String path;

    /** 状态码。 */
    public int state;

    /** 状态码为正、不为 6，且不属于完成、暂停、失败、取消时返回 true。 */
    @annotation.KeepMember
    public final boolean isActive() {
        // Same rule as StatusBase.isActive, except that 14 is done here. For example, 1, 2, 3, 7
        // and 13 are active, but 14 is not.
        return !this.isDone() && !this.isPaused() && !this.isFailed()
                && !this.isCancelled() && (state == 6 ? true : false) == false && state > 0;
    }

    /** 状态码为 10 时返回 true。 */
    @annotation.KeepMember
    public final boolean isFailed() {
        return state == 10;
    }

    /** 状态码为 11 时返回 true。 */
    @annotation.KeepMember
    public final boolean isCancelled() {
        return state == 11;
    }

    /** 状态码为 4、5、6、12、9、14 之一时返回 true。 */
    @annotation.KeepMember
    public final boolean isDone() {
        // Includes 14, which StatusBase.isDone does not. Check both lists when adding a code.
        return state == 4 || state == 5 || state == 6 || state == 12 || state == 9 || state == 14;
    }

    /** 状态码为 8 时返回 true。 */
    @annotation.KeepMember
    public final boolean isPaused() {
        return state == 8;
    }
}
