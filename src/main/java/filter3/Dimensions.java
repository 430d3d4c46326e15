/*
 * A plain rectangle record of left, top, width and height, with copy constructors, one of which
 * scales every field.
 */
package filter3;

public final class Dimensions {

    public int left;
    public int top;
    public int width;
    public int height;

    public Dimensions() {
    }

    public Dimensions(int x, int y, int w, int h) {
        this.left = x;
        this.top = y;
        this.width = w;
        this.height = h;
    }

    public Dimensions(Dimensions rhs) {
        this.left = (int) (rhs.left * 1.0F);
        this.top = (int) (rhs.top * 1.0F);
        this.width = (int) (rhs.width * 1.0F);
        this.height = (int) (rhs.height * 1.0F);
    }

    /**
     * Each field is multiplied by ratio and truncated toward zero, so width 1001 at ratio 0.5
     * becomes 500.
     */
    public Dimensions(Dimensions rhs, float ratio) {
        this.left = (int) (rhs.left * ratio);
        this.top = (int) (rhs.top * ratio);
        this.width = (int) (rhs.width * ratio);
        this.height = (int) (rhs.height * ratio);
    }
}
