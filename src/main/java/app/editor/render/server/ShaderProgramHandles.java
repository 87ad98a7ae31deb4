/*
 * Compiles and links one GLES 2.0 program from two raw shader resources, then caches its attribute
 * and uniform locations in public fields for callers to read. All of this work runs in the
 * constructor, so the object must be created on a thread with a current GL context.
 */
package app.editor.render.server;

import android.opengl.GLES20;
import android.util.Log;

import com.calvinia.face.app.cn.R;

import app.model.gl.GlUtils;

/**
 * 将编译OpenGL Es程序的方法封装成一个类，方便调用
 */
public class ShaderProgramHandles{

    public int programId;
    public int positionAttr; // position属性在内存中的位置
    // texCoord属性在内存中的位置
    public int texCoordAttr;
    /**
     * Handle of the second texture coordinate attribute. glGetAttribLocation returns -1 when the
     * name is absent or unused.
     */
    public int texCoord2Attr;
    // imageTexture纹理在内存中的位置
    public int inputTexUniform;
    /**
     * Handle of the second sampler uniform. glGetUniformLocation returns -1 when the name is
     * absent or unused.
     */
    public int inputTex2Uniform;
    // texMatrix矩阵在内存中的位置
    public int texMatrixUniform;
    // vertexMatrix矩阵在内存中的位置
    public int vertexMatrixUniform;

    public ShaderProgramHandles() {
        // 编译顶点着色器和片段着色器并链接成程序
        programId = GlUtils.createProgram(
                GlUtils.loadShader(R.raw.two_input_vs),
                GlUtils.loadShader(R.raw.server_show_fs_7));

        // 着色器程序准备好就立马查询position等属性和矩阵的存储位置
        positionAttr = GLES20.glGetAttribLocation(programId, "position");
        // texCoord属性在内存中的位置
        texCoordAttr = GLES20.glGetAttribLocation(programId, "inputTextureCoordinate");
        texCoord2Attr = GLES20.glGetAttribLocation(programId, "inputTextureCoordinate2");
        // imageTexture纹理在内存中的位置
        inputTexUniform = GLES20.glGetUniformLocation(programId, "inputImageTexture");
        inputTex2Uniform = GLES20.glGetUniformLocation(programId, "inputImageTexture2");
        // texMatrix矩阵在内存中的位置
        texMatrixUniform = GLES20.glGetUniformLocation(programId, "texMatrix");
        // vertexMatrix矩阵在内存中的位置
        vertexMatrixUniform = GLES20.glGetUniformLocation(programId, "vertexMatrix");

        // Logs the program id and two of the handles at error level.
        Log.e("d", "program= " + programId + "/" + texCoordAttr + "/" + inputTexUniform + "/");
    }
}
