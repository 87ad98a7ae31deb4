package gles.render.engine.core.filter;

/**
 * A filter that draws into its own frame buffer and returns that texture from onDraw, so the
 * effect chain reads its output from the returned id and not from the chain's frame buffer.
 */
public interface DirectOutputFilter {
}
