/*
 * Enumerates pixel layouts, each tagged with a fixed numeric id from one to five.
 */
package image.format;

public enum PixelFormat {
    PIXEL_RGB(1), PIXEL_BGR(2), PIXEL_GRAY(3), PIXEL_RGBA(4), PIXEL_BGRA(5);

    public int id;

    PixelFormat(int id) {
        this.id = id;
    }
    public int getId() {
        return id;
    }
}
