/*
 * Holds an enabled flag and eleven integer filter adjustments, with three fixed states. A new
 * instance and clear() both give disabled, all zeros and strength 50, while resetToDefault() turns
 * the filter on with preset values. copyFrom, the copy constructor and isSameAs all touch the same
 * twelve fields, so a copy compares equal until either side changes. resetToDefault and clear
 * return this so they can be chained, as in new EditParams().resetToDefault().
 */
package app.editor;

/**
 * 滤镜编辑参数。
 * 支持复制、重置与逐项比较。
 */
public final class EditParams {

    /** 是否启用滤镜效果 */
    public boolean enabled;
    /** 亮度调节值 */
    public int brightness;
    /** 阴影调节值 */
    public int shadow;
    /** 高光调节值 */
    public int highlight;
    /** 饱和度调节值 */
    public int saturation;
    /** 锐化调节值 */
    public int sharpness;
    /** 暖色调调节值 */
    public int warmth;
    /** 色调调节值 */
    public int tint;
    /** 暗角效果值 */
    public int vignette;
    /** 颗粒效果值 */
    public int grain;
    /** 滤镜强度值 */
    public int strength;
    /** 褪色效果值 */
    public int fade;

    /** 构造空参数，强度默认为 50。 */
    public EditParams() {
        // Only strength gets a non-zero start; the other fields keep Java's zero and false
        // defaults, which makes a fresh instance equal to one after clear().
        strength = 50;
    }

    /** 从另一个实例复制全部参数。 */
    public final void copyFrom(EditParams from) {
        // from must be non-null; enabled and strength are overwritten along with the rest, so
        // nothing of the earlier state survives.
        this.enabled = from.enabled;
        this.brightness = from.brightness;
        this.shadow = from.shadow;
        this.highlight = from.highlight;
        this.saturation = from.saturation;
        this.sharpness = from.sharpness;
        this.warmth = from.warmth;
        this.tint = from.tint;
        this.vignette = from.vignette;
        this.grain = from.grain;
        this.strength = from.strength;
        this.fade = from.fade;
    }

    /** 设为默认取值并返回自身。 */
    public final EditParams resetToDefault() {
        // shadow and highlight stay 0 here as they do after clear, so isSameAs cannot tell the two
        // states apart by those two fields alone.
        this.enabled = true;
        this.brightness = 50;
        this.shadow = 0;
        this.highlight = 0;
        this.saturation = 50;
        this.sharpness = 80;
        this.warmth = 80;
        this.tint = 60;
        this.vignette = 70;
        this.grain = 20;
        this.strength = 50;
        this.fade = 40;
        return this;
    }

    /** 清零全部参数（强度保持 50）并返回自身。 */
    public final EditParams clear() {
        // strength goes back to 50 rather than 0, so a cleared instance compares equal to new
        // EditParams().
        this.enabled = false;
        this.brightness = 0;
        this.shadow = 0;
        this.highlight = 0;
        this.saturation = 0;
        this.sharpness = 0;
        this.warmth = 0;
        this.tint = 0;
        this.vignette = 0;
        this.grain = 0;
        this.strength = 50;
        this.fade = 0;
        return this;
    }

    /** 复制另一个编辑参数对象。 */
    public EditParams(EditParams source) {
        this.enabled = source.enabled;
        this.brightness = source.brightness;
        this.shadow = source.shadow;
        this.highlight = source.highlight;
        this.saturation = source.saturation;
        this.sharpness = source.sharpness;
        this.warmth = source.warmth;
        this.tint = source.tint;
        this.vignette = source.vignette;
        this.grain = source.grain;
        this.strength = source.strength;
        this.fade = source.fade;
    }

    /** 判断全部参数是否与另一个实例相同。 */
    public final boolean isSameAs(EditParams other) {
        // Each of the twelve fields is compared with ==, and other must be non-null.
        return this.enabled == other.enabled
                && this.brightness == other.brightness
                && this.shadow == other.shadow
                && this.highlight == other.highlight
                && this.saturation == other.saturation
                && this.sharpness == other.sharpness
                && this.warmth == other.warmth
                && this.tint == other.tint
                && this.vignette == other.vignette
                && this.grain == other.grain
                && this.strength == other.strength
                && this.fade == other.fade;
    }
}
