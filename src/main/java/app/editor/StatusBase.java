package app.editor;

/**
 * 状态基础类，按状态码判断完成、暂停、失败、取消等情况。
 */
public class StatusBase {

    /** 名称字符串。 */
    public String name;

    /** 代码或编码字符串。 */
    public String code;

    /** 描述字符串。 */
    public String description;

    /** 类型。 */
    public int type;

    /** 路径或 URI 字符串。 */
    public String path;

    /** 远程 URL。 */
    public String url;

    /** 级别码。 */
    public int level;

    /** 标签数组。 */
    public String[] tags;

    /** 优先级。 */
    @annotation.KeepMember
    public int priority;

    /** 数量。 */
    @annotation.KeepMember
    public int count;

    /** 备注字符串。 */
    public String remark;

    /** 消息字符串。 */
    @annotation.KeepMember
    public String message;

    /** 状态码。 */
    public int state;

    /** Path of the file uploaded for this task. */
    public String label;

    /** Server-side task id, server type and the task's input and output files. */
    public String taskId;
    public int serverType;
    public String inputPath;
    public String outputPath;

    /** Progress in percent and place in the server queue (0: being processed). */
    public int progress;
    public int queueIndex;

    /** 状态码为正、不为 6，且不属于完成、暂停、失败、取消时返回 true。 */
    @annotation.KeepMember
    public final boolean isActive() {
        // Zero and negative codes, and every code matched by the four predicates, return false.
        // For example, 1, 2, 3, 7, 13 and 14 count as active.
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

    /** 状态码为 4、5、6、12、9 之一时返回 true。 */
    @annotation.KeepMember
    public final boolean isDone() {
        // 14 is not done here, unlike StatusInfo.isDone, so it counts as active in this class.
        return state == 4 || state == 5 || state == 6 || state == 12 || state == 9;
    }

    /** 状态码为 8 时返回 true。 */
    @annotation.KeepMember
    public final boolean isPaused() {
        return state == 8;
    }

    /** The checks above under the names some screens use. */
    public final boolean isCanceled() {
        return isCancelled();
    }

    public final boolean isError() {
        return isFailed();
    }

    public final boolean isFinished() {
        return isDone();
    }

    public final boolean isRunning() {
        return isActive();
    }

    public final boolean isProcessing() {
        return isActive();
    }

    /** The result is there to show. */
    public final boolean isResultReady() {
        return isDone();
    }

    /** The task is held and its result still to come. */
    public final boolean isResultPending() {
        return isPaused();
    }

    /** State 8, the result downloaded, under the names the album editors use. */
    public final boolean isSuccess() {
        return isPaused();
    }

    public final boolean isWaitingDecode() {
        return isPaused();
    }

    public final boolean isInProgress() {
        return isActive();
    }
}
