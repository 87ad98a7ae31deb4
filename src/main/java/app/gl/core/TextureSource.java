/*
 * Lets code ask any sampled source which GL texture target it uses.
 */
package app.gl.core;

/**
 * Something a sampler can read: a texture and the target it is bound to.
 */
public interface TextureSource {
    int getTextureTarget();
}
