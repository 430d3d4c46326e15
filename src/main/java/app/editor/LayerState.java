/*
 * Groups a layer's name, description and slider values; a new layer starts with count 1 and every
 * slider at 50.
 */
package app.editor;

/**
 * 图层状态，包含名称、描述与滑块参数。
 */
public final class LayerState {

    /** 图层计数。 */
    public int count;

    /** 名称。 */
    public String name;

    /** 描述。 */
    public String description;

    /** 滑块参数。 */
    public SkinSliderValues params;

    public LayerState() {
        count = 1;
        params = new SkinSliderValues();
    }
}
