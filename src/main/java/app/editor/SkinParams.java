package app.editor;

/**
 * 视频调节参数：结构、清晰度、锐化、对比度、氛围、曝光、自然饱和度、饱和度、色温。
 */
public final class SkinParams {
    /** 结构 */
    public int structure = 40;

    /** 清晰度 */
    public int clarity = 60;

    /** 锐化 */
    public int sharpen = 60;

    /** 对比度 */
    public int contrast = 60;

    /** 氛围 */
    public int ambiance = 50;

    /** 曝光 */
    public int exposure = 60;

    /** 自然饱和度 */
    public int vibrance = 45;

    /** 饱和度 */
    public int saturation = 55;

    /** 色温 */
    public int temperature = 40;

    /** 将当前全部参数写入目标对象；目标为 null 时不做任何事。 */
    public final void copyTo(SkinParams source) {
        // Writes this instance into the argument, despite the argument's name. A null target is
        // ignored.
        if (source != null) {
            source.structure = this.structure;
            source.clarity = this.clarity;
            source.sharpen = this.sharpen;
            source.contrast = this.contrast;
            source.ambiance = this.ambiance;
            source.exposure = this.exposure;
            source.vibrance = this.vibrance;
            source.saturation = this.saturation;
            source.temperature = this.temperature;
        }
    }

    /** 从另一组参数读入全部取值；来源为 null 时不做任何事。 */
    public final void copyFrom(SkinParams source) {
        if (source != null) {
            source.copyTo(this);
        }
    }

    /** 恢复默认取值，与 resetToDefault 相同。 */
    public final void reset() {
        resetToDefault();
    }

    /** 使用字段初始值构造。 */
    public SkinParams() {
    }

    /** 设为另一组默认取值。 */
    public final void resetToDefault() {
        // These values differ from the field initializers (structure 50 vs 40, clarity 25 vs 60), so
        // new SkinParams() and new SkinParams(true) give different settings.
        this.structure = 50;
        this.clarity = 25;
        this.sharpen = 33;
        this.contrast = 30;
        this.ambiance = 50;
        this.exposure = 50;
        this.vibrance = 50;
        this.saturation = 50;
        this.temperature = 33;
    }

    /**
     * @param defaultSkinParams 为 true 时使用 resetToDefault 的取值。
     */
    public SkinParams(boolean defaultSkinParams) {
        // this() runs the field initializers first. resetToDefault then overwrites all nine fields
        // when requested.
        this();
        if (defaultSkinParams) {
            resetToDefault();
        }
    }
}
