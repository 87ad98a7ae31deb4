/*
 * A common type for the presets. render is its one method, and each preset here implements it by
 * running its filter pipeline.
 */
package e.o.b.presets;

public interface RenderableEffect {
    void render();
}
