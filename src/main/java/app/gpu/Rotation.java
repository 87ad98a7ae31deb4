/*
 * Turns texture coordinates by whole quarter turns, using the ordinal as the number of steps, so
 * the order of the constants matters.
 */
package app.gpu;

/**
 * The turn of a texture on the quad, in quarter turns.
 */
public enum Rotation {
    NORMAL, ROTATION_90, ROTATION_180, ROTATION_270;

    /**
     * The texture coordinates (x,y pairs of the quad's four corners as GlUtils orders them) for
     * the turn, mirrored as asked.
     */
    public float[] textureCoordinates(boolean flipHorizontal, boolean flipVertical) {
        float[] base = {0f, 0f, 1f, 0f, 0f, 1f, 1f, 1f};
        float[] turned = new float[8];
        int steps = ordinal();
        for (int i = 0; i < 4; i++) {
            float x = base[2 * i], y = base[2 * i + 1];
            for (int s = 0; s < steps; s++) {
                float t = x;
                x = y;
                // Each step maps (x,y) to (y,1-x). For example, ROTATION_90 turns corner (0,0)
                // into (0,1).
                y = 1f - t;
            }
            // Flips are applied after the turn, so they mirror the already-turned coordinates.
            turned[2 * i] = flipHorizontal ? 1f - x : x;
            turned[2 * i + 1] = flipVertical ? 1f - y : y;
        }
        return turned;
    }
}
