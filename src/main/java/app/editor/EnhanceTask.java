/*
 * Pairs a progress value and a processing task with an enhancement parameter; only param is
 * created here, task starts null.
 */
package app.editor;

import com.velnoza.enhancefox.model.EnhanceParam;

/**
 * 图片增强任务。
 */
public final class EnhanceTask {

    /** 进度值。 */
    public float progress;

    /** 处理任务。 */
    public ProcessTask task;

    /** 增强参数。 */
    public EnhanceParam param;

    public EnhanceTask() {
        param = new EnhanceParam();
    }
}
