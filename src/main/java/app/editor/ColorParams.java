/*
 * Holds five integer color-edit settings, which start at type 1, radius 60, offset 50, size 60 and
 * opacity 75. Instances can be copied field by field, compared by value or reset. resetToDefault
 * leaves type untouched, so a reset keeps the chosen type and restores only the other four values.
 */
package app.editor;

/**
 * 颜色编辑参数。
 */
public final class ColorParams {

    /** 类型 */
    public int type = 1;

    /** 半径 */
    public int radius = 60;

    /** 偏移 */
    public int offset = 50;

    /** 尺寸 */
    public int size = 60;

    /** 不透明度 */
    public int opacity = 75;

    /** 使用默认取值构造。 */
    public ColorParams() {
    }

    /** 从另一个实例复制全部参数。 */
    public final void copyFrom(ColorParams from) {
        // from must be non-null; every field is overwritten, type included, so isSameAs(from)
        // returns true right after this call.
        this.type = from.type;
        this.radius = from.radius;
        this.offset = from.offset;
        this.size = from.size;
        this.opacity = from.opacity;
    }

    /** 恢复默认取值（类型不变）并返回自身。 */
    public final ColorParams resetToDefault() {
        this.radius = 60;
        this.offset = 50;
        this.size = 60;
        this.opacity = 75;
        return this;
    }

    /** 复制另一个实例。 */
    public ColorParams(ColorParams from) {
        this.type = 0;
        this.type = from.type;
        this.radius = from.radius;
        this.offset = from.offset;
        this.size = from.size;
        this.opacity = from.opacity;
    }

    /** 判断全部参数是否与另一个实例相同。 */
    public final boolean isSameAs(ColorParams other) {
        // type is compared too, so two instances that differ only in type are not the same, even
        // after both were reset.
        return this.type == other.type
                && this.radius == other.radius
                && this.offset == other.offset
                && this.size == other.size
                && this.opacity == other.opacity;
    }
}
