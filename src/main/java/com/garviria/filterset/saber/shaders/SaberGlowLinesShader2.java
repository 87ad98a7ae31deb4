/*
 * Draws a triangle mesh into a framebuffer with a vertex and fragment shader pair read from
 * assets, shading it with thickness, diffusion, power, two RGBA colors, a three-value position
 * transform and the output size. drawOnMesh runs the whole pass: bind the target, make the program
 * current, upload the uniforms, clear and draw the mesh, then release the program and the target.
 * The setters only store values, and nothing reaches the GPU until drawOnMesh calls
 * workBeforeRendering.
 */
package com.garviria.filterset.saber.shaders;

import android.content.Context;
import android.graphics.Color;
import android.opengl.GLES20;

import com.garviria.filterset.saber.data.MeshData;
import com.garviria.filterset.saber.shader.HShaderImp;

import render.framebuffer.FrameBuffer;

import java.nio.FloatBuffer;

public class SaberGlowLinesShader2 extends SaberBaseShader {
    public final float[] diffuseColor = new float[4];
    public int diffuseColorLoc;
    public float diffusion;
    public int diffusionLoc;
    public int posTranLoc;
    public float power;
    public int powerLoc;
    public int resolutionLoc;
    public final float[] shineColor = new float[4];
    public int shineColorLoc;
    public final float[] posTran = new float[3];
    public float thickness;
    public int thicknessLoc;

    private void onDrawOnMesh(MeshData meshData) {
        // The clear runs before the mesh check, so a null mesh, or one missing any of its three
        // buffers, still leaves the target cleared to transparent with nothing drawn.
        GLES20.glViewport(0, 0, this.outputWidth, this.outputHeight);
        GLES20.glClearColor(0.0f, 0.0f, 0.0f, 0.0f);
        GLES20.glClear(16384 | 256);
        if (meshData == null || meshData.vertexBuffer == null || meshData.texCoordBuffer == null || meshData.indexBuffer == null) {
            return;
        }
        // This capability and comparison function are switched on only for the indexed draw and
        // switched off again at the end, so later passes do not inherit them.
        GLES20.glEnable(2929);
        GLES20.glDepthFunc(513);
        bindVertexData(meshData.vertexBuffer, meshData.texCoordBuffer);
        // The draw reads indices from the buffer's current position, so the buffer is rewound to
        // the start; getIndexCount gives how many indices are drawn.
        meshData.indexBuffer.position(0);
        GLES20.glDrawElements(4, meshData.getIndexCount(), 5125, meshData.indexBuffer);
        GLES20.glDisableVertexAttribArray(this.vertexLoc);
        GLES20.glDisableVertexAttribArray(this.texCoordLoc);
        GLES20.glDisable(2929);
    }

    public void bindVertexData(FloatBuffer vertexBuffer, FloatBuffer texCoordBuffer) {
        GLES20.glEnableVertexAttribArray(this.vertexLoc);
        // Positions and texture coordinates are tightly packed two-float pairs held in separate
        // buffers, hence a size of 2 and an 8-byte stride.
        GLES20.glVertexAttribPointer(this.vertexLoc, 2, 5126, false, 8, vertexBuffer);
        GLES20.glEnableVertexAttribArray(this.texCoordLoc);
        GLES20.glVertexAttribPointer(this.texCoordLoc, 2, 5126, false, 8, texCoordBuffer);
    }

    public void drawOnMesh(FrameBuffer fb, MeshData meshData) {
        // Order matters: the uniforms go to the program made current just before them, and the
        // program and target are released only after the draw.
        fb.bind(this.outputWidth, this.outputHeight, true);
        initResIfNeeded();
        GLES20.glUseProgram(this.programId);
        workBeforeRendering();
        onDrawOnMesh(meshData);
        workAfterRendering();
        GLES20.glUseProgram(0);
        fb.unbind();
    }

    public SaberGlowLinesShader2(Context context) {
        super(HShaderImp.readTextFromAssets(context, "saber/b2/saber_glow_line_vs.glsl"), HShaderImp.readTextFromAssets(context, "saber/b2/saber_glow_line_fs.glsl"));
    }

    @Override
    public void initAttrs() {
        super.initAttrs();
        this.thicknessLoc = GLES20.glGetUniformLocation(this.programId, "uThickness");
        this.diffusionLoc = GLES20.glGetUniformLocation(this.programId, "uDiffusion");
        this.powerLoc = GLES20.glGetUniformLocation(this.programId, "uPower");
        this.shineColorLoc = GLES20.glGetUniformLocation(this.programId, "uShineColor");
        this.diffuseColorLoc = GLES20.glGetUniformLocation(this.programId, "uDiffuseColor");
        this.resolutionLoc = GLES20.glGetUniformLocation(this.programId, "uResolution");
        this.posTranLoc = GLES20.glGetUniformLocation(this.programId, "uPosTran");
    }

    public void setDiffuseColor(float[] diffuseColor) {
        System.arraycopy(diffuseColor, 0, this.diffuseColor, 0, 4);
    }

    public void setDiffusion(float diffusion) {
        this.diffusion = diffusion;
    }

    public void setPosTran(float[] posTran) {
        // Copies exactly three floats; an array shorter than three throws, and later edits to the
        // caller's array are not seen.
        System.arraycopy(posTran, 0, this.posTran, 0, 3);
    }

    public void setPower(float power) {
        this.power = power;
    }

    public void setShineColor(float[] shineColor) {
        System.arraycopy(shineColor, 0, this.shineColor, 0, 4);
    }

    public void setThickness(float thickness) {
        this.thickness = thickness;
    }

    @Override
    public void workBeforeRendering() {
        GLES20.glUniform1f(this.thicknessLoc, this.thickness);
        GLES20.glUniform1f(this.diffusionLoc, this.diffusion);
        GLES20.glUniform1f(this.powerLoc, this.power);
        GLES20.glUniform4fv(this.shineColorLoc, 1, this.shineColor, 0);
        GLES20.glUniform4fv(this.diffuseColorLoc, 1, this.diffuseColor, 0);
        // Resolution is taken from the output size at upload time; for example, an output of 1080
        // by 1920 sends (1080.0, 1920.0).
        GLES20.glUniform2f(this.resolutionLoc, (float) this.outputWidth, (float) this.outputHeight);
        GLES20.glUniform3fv(this.posTranLoc, 1, this.posTran, 0);
    }

    public void setShineColor(int color) {
        this.shineColor[0] = Color.red(color) / 255.0f;
        this.shineColor[1] = Color.green(color) / 255.0f;
        this.shineColor[2] = Color.blue(color) / 255.0f;
        this.shineColor[3] = Color.alpha(color) / 255.0f;
    }

    public void setDiffuseColor(int color) {
        this.diffuseColor[0] = Color.red(color) / 255.0f;
        this.diffuseColor[1] = Color.green(color) / 255.0f;
        this.diffuseColor[2] = Color.blue(color) / 255.0f;
        this.diffuseColor[3] = Color.alpha(color) / 255.0f;
    }
}
