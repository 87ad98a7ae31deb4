package ext.beauty.mesh;

import android.graphics.RectF;

/**
 * The face mesh that the beauty filters draw their masks with.
 */
public class FaceMesh {

    /**
     * One face's mesh and where it sits in the texture: vertices in GL coordinates (-1..1), their
     * texture coordinates and triangle indices, the face rect in pixels (cropRect) and in 0..1
     * (normalRect), and the share of the texture the rect covers (factorX, factorY).
     */
    public static class CropInfo {
        public float[] vertices;
        public float[] texCoords;
        public short[] indices;
        public RectF cropRect;
        public RectF normalRect;
        public float factorX;
        public float factorY;
    }
}
