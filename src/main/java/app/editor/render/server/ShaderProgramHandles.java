package app.editor.render.server;

import android.opengl.GLES20;
import android.util.Log;

import com.calvinia.face.app.cn.R;

import app.model.gl.GlUtils;

/**
 * 将编译OpenGL Es程序的方法封装成一个类，方便调用
 */
public class ShaderProgramHandles{

    /**
     * GL program handle. Every location below is queried against it, so the locations are valid
     * only for this program.
     */
    public int program;
    public int positionLocation; // position属性在内存中的位置
    // texCoord属性在内存中的位置
    public int texCoordLocation;
    public int texCoord2Location;
    // imageTexture纹理在内存中的位置
    public int imageTextureLocation;
    public int imageTexture2Location;
    // texMatrix矩阵在内存中的位置
    public int texMatrixLocation;
    // vertexMatrix矩阵在内存中的位置
    public int vertexMatrixLocation;

    /**
     * Compiles, links and queries locations at once, so it must run on a thread with a current GL
     * context. A name absent from the linked program gets location -1.
     */
    public ShaderProgramHandles() {
        // 编译顶点着色器和片段着色器并链接成程序
        program = GlUtils.createProgram(
                GlUtils.loadShader(R.raw.two_input_vs),
                GlUtils.loadShader(R.raw.server_show_fs_7));

        // 着色器程序准备好就立马查询position等属性和矩阵的存储位置
        positionLocation = GLES20.glGetAttribLocation(program, "position");
        // texCoord属性在内存中的位置
        texCoordLocation = GLES20.glGetAttribLocation(program, "inputTextureCoordinate");
        texCoord2Location = GLES20.glGetAttribLocation(program, "inputTextureCoordinate2");
        // imageTexture纹理在内存中的位置
        imageTextureLocation = GLES20.glGetUniformLocation(program, "inputImageTexture");
        imageTexture2Location = GLES20.glGetUniformLocation(program, "inputImageTexture2");
        // texMatrix矩阵在内存中的位置
        texMatrixLocation = GLES20.glGetUniformLocation(program, "texMatrix");
        // vertexMatrix矩阵在内存中的位置
        vertexMatrixLocation = GLES20.glGetUniformLocation(program, "vertexMatrix");

        Log.e("d", "program= " + program + "/" + texCoordLocation + "/" + imageTextureLocation + "/");
    }
}
