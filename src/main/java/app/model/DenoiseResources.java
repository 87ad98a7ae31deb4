/*
 * Holds the resource id that SmartDenoiseProgram loads its fragment shader from.
 */
package app.model;

public final class DenoiseResources {
    public static final int smart_denoise_fs = 2131624139;

}
