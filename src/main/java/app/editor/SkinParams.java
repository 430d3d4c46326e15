package app.editor;

/**
 * 美肤参数，包括磨皮、美白、红润等。
 */
public final class SkinParams {
    /** 磨皮强度 */
    public int smooth = 40;

    /** 美白强度 */
    public int whiten = 60;

    /** 红润强度 */
    public int ruddy = 60;

    /** 对比度强度 */
    public int contrast = 60;

    /** 饱和度强度 */
    public int saturation = 50;

    /** 锐化强度 */
    public int sharpen = 60;

    /** 去眼袋强度 */
    public int eyeBag = 45;

    /** 法令纹强度 */
    public int nasolabial = 55;

    /** 牙齿美白强度 */
    public int teeth = 40;

    /** 将当前全部参数写入目标对象；目标为 null 时不做任何事。 */
    public final void copyTo(SkinParams source) {
        // Writes this instance into the argument, despite the argument's name. A null target is
        // ignored.
        if (source != null) {
            source.smooth = this.smooth;
            source.whiten = this.whiten;
            source.ruddy = this.ruddy;
            source.contrast = this.contrast;
            source.saturation = this.saturation;
            source.sharpen = this.sharpen;
            source.eyeBag = this.eyeBag;
            source.nasolabial = this.nasolabial;
            source.teeth = this.teeth;
        }
    }

    /** 使用字段初始值构造。 */
    public SkinParams() {
    }

    /** 设为另一组默认取值。 */
    public final void resetToDefault() {
        // These values differ from the field initializers (smooth 50 vs 40, whiten 25 vs 60), so
        // new SkinParams() and new SkinParams(true) give different settings.
        this.smooth = 50;
        this.whiten = 25;
        this.ruddy = 33;
        this.contrast = 30;
        this.saturation = 50;
        this.sharpen = 50;
        this.eyeBag = 50;
        this.nasolabial = 50;
        this.teeth = 33;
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
