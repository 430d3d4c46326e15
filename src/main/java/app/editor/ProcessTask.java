package app.editor;

/**
 * 处理任务状态。
 */
public final class ProcessTask extends StatusBase {

    /** 第二个数量字段。 */
    public int count2;
}
