package app.editor;

/**
 * 编辑面板滑块参数值容器。
 */
public final class SkinSliderValues {
    /** 光滑度滑块值 */
    public int smoothLevel = 50;

    /** 美白滑块值 */
    public int whitenLevel = 50;

    /** 红润滑块值 */
    public int ruddyLevel = 50;

    /** 对比度滑块值 */
    public int contrastLevel = 50;

    /** 细节滑块值 */
    public int detailLevel = 50;

    /** 模糊滑块值 */
    public int blurLevel = 50;
}
