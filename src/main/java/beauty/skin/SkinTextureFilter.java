/*
 * Adds a skin texture to the face. baseFilter first renders the skin texture asset onto the face
 * using the high mesh (vertices, texture coordinates and indices), and the result is passed to
 * SkinSmoothFilter. That filter then draws the input while baseFilter is switched to the low mesh.
 * The texture is created after compilation and deleted on destroy, and baseFilter must be assigned
 * before draw runs.
 */
package beauty.skin;

import android.graphics.Bitmap;

import com.prilaren.utils.EncryptShaderUtil;

import app.filter.FilterGroup2;
import app.model.gl.GlUtils;
import ext.beauty.mesh.FaceMesh.CropInfo;
import app.pool.FrameBufferPool;
import gartalor.beauty.FaceMaskFilter;

import java.nio.FloatBuffer;

// 皮肤纹理
public class SkinTextureFilter extends FilterGroup2 {

    public int skinTextureId = -1;
    public SkinSmoothFilter smoothFilter;
    public final CropInfo lowParams, highParams;
    public FaceMaskFilter baseFilter;

    public SkinTextureFilter(FrameBufferPool pool,
                             CropInfo low, CropInfo high) {
        super(pool);
        this.lowParams = low;
        this.highParams = high;

        addFilters(smoothFilter = new SkinSmoothFilter());
    }

    @Override
    public int draw(int textureId, FloatBuffer vertex, FloatBuffer texture) {
        // The mesh is switched to the high parameters at every draw, because the end of the
        // previous draw left the low ones set.
        baseFilter.setVertexCoords(highParams.vertices);
        baseFilter.setTexCoords(highParams.texCoords);
        baseFilter.setIndices(highParams.indices);

        refreshBuffers();
        baseFilter.draw(skinTextureId, vertex, texture);
        int textureClarity = nextTexture();

        baseFilter.setVertexCoords(lowParams.vertices);
        baseFilter.setTexCoords(lowParams.texCoords);
        baseFilter.setIndices(lowParams.indices);

        refreshBuffers();
        // The rendered skin texture becomes the extra input that smoothFilter blends into the
        // image.
        smoothFilter.setTexture(textureClarity, false);
        smoothFilter.draw(textureId, vertex, texture);
        return nextTexture();
    }

    @Override
    public void onCompiled() {
        super.onCompiled();
        Bitmap textureBitmap = EncryptShaderUtil.instance
                .getImageFromAsset("akaf/texture/skin_texture.png");
        // Loaded in onCompiled because creating a texture needs the GL context.
        skinTextureId = GlUtils.createTexture(textureBitmap);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        GlUtils.deleteTextures(skinTextureId);
    }

    @Override
    public void setValue(float value) {
        // The slider value goes straight to the smoothing filter.
        smoothFilter.setValue(value);
    }
}
