/*
 * Loads exposure definitions from config/exposures.json and renders one onto a bitmap with OpenGL
 * ES 2.0 offscreen. applyExposure creates its own EGL context sized to the bitmap and uploads the
 * bitmap as a texture. It builds a FilterGroup from the exposure's filters in their listed order
 * and applies the two intensity values. It then draws once, reads the result back, tears down the
 * filters and the context, and passes the bitmap to the callback.
 */
package app.effects;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.opengl.GLES20;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import app.data.BitmapUtils;
import gl.egl.EGLContextHelper;
import app.gpu.FilterGroup;
import app.model.gl.GlUtils;
import app.gpu.LookupFilter;
import app.gpu.Rotation;
import app.gpu.blend.BlendFilter;
import app.gpu.factory.BlendFilterFactory;
import app.gpu.filters.ShaderFilter;
import app.util.FileUtils;
import app.util.AssetHelper;
import json.util.JsonUtils;
import prilaren.com.pack.bean.Exposure;
import prilaren.com.pack.bean.ExposureFilter;
import prilaren.com.pack.bean.FilterCallback;

public class ExposureManager {

    public static ExposureManager instance = new ExposureManager();

    public List<Exposure> exposures;

    /**
     * Skipped while the list is non-empty; parse errors are printed and the list keeps its
     * previous value.
     */
    public synchronized void loadExposures() {
        if (exposures != null && !exposures.isEmpty()) return;

        try {
            final InputStream is = AssetHelper.instance.openAsset("config/exposures.json");
            final String json = FileUtils.readString(is);
            exposures = JsonUtils.fromJsonType(json, new com.fasterxml.jackson.core.type.TypeReference<List<Exposure>>() {
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * lutPercent sets the intensity of intensity-enabled lookup filters. intensity scales the
     * maxIntensity of intensity-enabled blend filters. The whole render runs on the calling
     * thread, and the callback must be non-null.
     */
    public final void applyExposure(Exposure exposure, float lutPercent, float intensity, Bitmap originalBitmap, boolean recycle, FilterCallback<Bitmap> callback) {
        final int width = originalBitmap.getWidth();
        final int height = originalBitmap.getHeight();

        // The context has to be current before any texture upload or shader setup below.
        EGLContextHelper sharedContext = new EGLContextHelper();
        sharedContext.init(width, height);

        int originalTexId = BitmapUtils.loadTexture(originalBitmap, -1, false);
        // The texture already holds the pixels, so with recycle true the source bitmap can be
        // freed early; the caller must not use it afterwards.
        if (recycle) originalBitmap.recycle();

        List<ExposureFilter> filters = exposure.getFilters();
        FilterGroup filter = new FilterGroup(null);
        ArrayList<ExposureFilter> filtersLut = new ArrayList<>();
        ArrayList<LookupFilter> lutShaders = new ArrayList<>();
        ArrayList<ExposureFilter> blendFilters = new ArrayList<>();
        ArrayList<BlendFilter> blendShaders = new ArrayList<>();
        for (ExposureFilter fe : filters) {
            ShaderFilter lutFilter = null;
            ShaderFilter blendFilter = null;

            // Unknown type names stay -1, match neither case and are left out of the group.
            int type = -1;
            switch (fe.type) {
                case "Lookup":
                    type = 0;
                    break;
                case "Blend":
                    type = 1;
                    break;
            }

            switch (type) {
                case 0: {
                    lutFilter = new LookupFilter();
                    lutFilter.setBitmap(BitmapFactory.decodeFile(exposure.getFileDir() + fe.image));
                    lutFilter.setRotation(Rotation.NORMAL, false, true);
                    filter.addFilter(lutFilter);

                    // Only intensity-enabled filters are collected, so the intensity pass below
                    // touches just them and the rest keep their defaults.
                    if (fe.intensityable) {
                        filtersLut.add(fe);
                        lutShaders.add((LookupFilter) lutFilter);
                    }
                    break;
                }
                case 1: {
                    blendFilter = BlendFilterFactory.getInstance().createFilter(fe.name, fe.maxPercent);
                    // The mask is decoded scaled to the source width and height so it lines up
                    // pixel for pixel with the input texture.
                    int maskTextureId = BitmapUtils.loadTexture(
                            BitmapUtils.decodeScaled(exposure.getFileDir() + fe.image, width, height),
                            -1,
                            true
                    );
                    blendFilter.setFilterSourceTexture2(maskTextureId, true);
                    blendFilter.setRotation(Rotation.NORMAL, false, true);
                    filter.addFilter(blendFilter);

                    if (fe.intensityable) {
                        blendFilters.add(fe);
                        blendShaders.add((BlendFilter) blendFilter);
                    }
                    break;
                }
            }

        }

        // update float
        for (ExposureFilter fe : filtersLut) fe.percent = lutPercent;
        // Each lookup filter takes lutPercent both as its field and as its shader uniform.
        for (LookupFilter f : lutShaders) {
            f.intensity = lutPercent;
            f.setFloat(f.intensityLocation, lutPercent);
        }

        for (ExposureFilter fe : blendFilters) fe.percent = intensity;
        for (BlendFilter f : blendShaders) {
            // For example, maxIntensity 0.8 with intensity 0.5 gives 0.4.
            f.intensity = f.maxIntensity * intensity;
            f.applyIntensity();
        }

        // exposure render
        filter.ifNeedInit();
        filter.onOutputSizeChanged(width, height);
        GLES20.glViewport(0, 0, width, height);
        int frameBuffer = filter.onDraw(originalTexId, GlUtils.CUBE_BUFFER, GlUtils.TEXTURE_BUFFER);
        // Read back before destroy and context release, which come right after.
        Bitmap bitmap = GlUtils.readBitmap(frameBuffer, width, height, false);

        filter.destroy();
        sharedContext.releaseSurface();
        sharedContext.release();

        callback.onCallback(bitmap, 0);
    }
}
