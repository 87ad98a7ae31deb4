/*
 * Deprecated shader that takes a polyline as two float arrays of x and y coordinates, plus a line
 * count, resolution and start and end index and offset values, and feeds them all to a fragment
 * shader as uniforms. Its fragment source is built at runtime by jointFragmentShader, which sizes
 * the point arrays. The setters only store values, and workBeforeRendering uploads every one of
 * them, so every array must be set before a draw.
 */
package com.garviria.filterset.saber.shaders;

import android.content.Context;
import android.opengl.GLES20;

import com.garviria.filterset.saber.shader.HShaderImp;
import com.garviria.filterset.saber.sup.SaberSupporter;

@Deprecated
public class SaberDisToLineShader extends SaberBaseShader {
    public int endIndex;
    public int endIndexLoc;
    public float endOff;
    public int endOffLoc;
    public int lineCount;
    public int lineCountLoc;
    public float[] pointX;
    public int pointXLoc;
    public float[] pointY;
    public int pointYLoc;
    /**
     * Two floats read as a single vec2 for uResolution; setResolution keeps the caller's array
     * itself rather than a copy of it.
     */
    public float[] resolution;
    public int resolutionLoc;
    public int startIndex;
    public int startIndexLoc;
    public float startOff;
    public int startOffLoc;

    @Override
    public void initAttrs() {
        super.initAttrs();
        this.pointXLoc = GLES20.glGetUniformLocation(this.programId, "pointX");
        this.pointYLoc = GLES20.glGetUniformLocation(this.programId, "pointY");
        this.lineCountLoc = GLES20.glGetUniformLocation(this.programId, "lineCount");
        this.resolutionLoc = GLES20.glGetUniformLocation(this.programId, "uResolution");
        this.startIndexLoc = GLES20.glGetUniformLocation(this.programId, "uStartIndex");
        this.startOffLoc = GLES20.glGetUniformLocation(this.programId, "uStartOff");
        this.endIndexLoc = GLES20.glGetUniformLocation(this.programId, "uEndIndex");
        this.endOffLoc = GLES20.glGetUniformLocation(this.programId, "uEndOff");
    }

    // Prepends the point array uniforms, sized by the supported point count, to the shader body.
    public void jointFragmentShader(Context context) {
        // With a supported count of 64 the header declares pointX[64] and pointY[64], and the
        // asset text is appended after the uTexCoord varying and these two arrays.
        int maxPointCount = SaberSupporter.getMaxSupportPointCount();
        String defPart = HShaderImp.readTextFromAssets(context, "saber/saber_dis_to_lines_fs.glsl");
        setFragmentShader("precision highp float;\n\nvarying vec2 uTexCoord;\n\nuniform float pointX[" + maxPointCount + "];\n"
                + "uniform float pointY[" + maxPointCount + "];\n" + defPart);
    }

    public void setEndIndex(int endIndex) {
        this.endIndex = endIndex;
    }

    public void setEndOff(float endOff) {
        this.endOff = endOff;
    }

    public void setLineCount(int lineCount) {
        this.lineCount = lineCount;
    }

    public void setPointX(float[] pointX) {
        this.pointX = pointX;
    }

    public void setPointY(float[] pointY) {
        this.pointY = pointY;
    }

    public void setResolution(float[] resolution) {
        this.resolution = resolution;
    }

    public void setStartIndex(int startIndex) {
        this.startIndex = startIndex;
    }

    public void setStartOff(float startOff) {
        this.startOff = startOff;
    }

    @Override
    public void workBeforeRendering() {
        // The count sent is each Java array's length, while the shader declares room for
        // getMaxSupportPointCount entries; both point arrays and resolution must be non-null or
        // this throws, and resolution needs at least two floats.
        GLES20.glUniform1fv(this.pointXLoc, this.pointX.length, this.pointX, 0);
        GLES20.glUniform1fv(this.pointYLoc, this.pointY.length, this.pointY, 0);
        GLES20.glUniform1i(this.lineCountLoc, this.lineCount);
        GLES20.glUniform2fv(this.resolutionLoc, 1, this.resolution, 0);
        GLES20.glUniform1i(this.startIndexLoc, this.startIndex);
        GLES20.glUniform1f(this.startOffLoc, this.startOff);
        GLES20.glUniform1i(this.endIndexLoc, this.endIndex);
        GLES20.glUniform1f(this.endOffLoc, this.endOff);
    }
}
