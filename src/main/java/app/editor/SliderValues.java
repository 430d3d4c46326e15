package app.editor;

/**
 * 各编辑滑块参数的值。
 */
public final class SliderValues {

    /** 亮度滑块值。 */
    public int lightLevel = 50;

    /** 颜色（饱和度）滑块值。 */
    public int colorLevel = 50;

    /** 色调滑块值。 */
    public int tintLevel = 50;

    /** 暖色滑块值。 */
    public int warmLevel = 50;

    /** 冷色滑块值。 */
    public int coolLevel = 50;

    /** 褪色滑块值。 */
    public int fadeLevel = 50;
}
