package app.util3;

/** A rectangle in pixels: a viewport's origin and size, or just a size with x and y at 0. */
public final class Dimensions {
    public int x;
    public int y;
    public int width;
    public int height;

    public final void set(int x, int y, int width, int height) {
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
    }
}
