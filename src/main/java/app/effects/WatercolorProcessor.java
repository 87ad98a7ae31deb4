/*
 * Renders a watercolor effect from a package on disk. loadWatercolors reads the catalogue from a
 * bundled JSON asset, and applyWatercolor turns the package's filter descriptions into a filter
 * group. It sets each adjustable filter from two input values, draws the bitmap offscreen in its
 * own EGL context, and returns the result through the callback. WatercolorDownloadListener unzips
 * the package before calling applyWatercolor, so the package files must be present when it runs.
 */
package app.effects;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.opengl.GLES20;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import app.data.BitmapUtils;
import app.util.AssetHelper;
import app.gpu.FilterGroup;
import app.gpu.LookupFilter;
import app.gpu.Rotation;
import app.gpu.blend.BlendFilter;
import app.gpu.factory.BlendFilterFactory;
import app.gpu.filters.ScaleAnchorFilter;
import app.gpu.filters.ShaderFilter;
import app.model.gl.GlUtils;
import gl.egl.EGLContextHelper;
import json.util.JsonUtils;
import prilaren.com.pack.bean.FilterCallback;
import prilaren.com.pack.bean.Watercolor;
import prilaren.com.pack.filterset.WatercolorFilter;

public class WatercolorProcessor {
    public static WatercolorProcessor instance = new WatercolorProcessor();

    public List<Watercolor> watercolors;

    public synchronized void loadWatercolors() {
        if (watercolors == null) {
            try {
                InputStream is = AssetHelper.instance.openAsset("config/watercolors.json");
                watercolors = JsonUtils.fromJsonType(c.a.a.b.g.h_2.q0(is), new com.fasterxml.jackson.core.type.TypeReference<List<Watercolor>>() {
                });
            } catch (Throwable e) {
                // the list stays null and is loaded again on the next call
            }
        }
    }

    public final void applyWatercolor(Watercolor watercolor, float colorValue, float outlineValue, Bitmap bitmap, boolean recycleBitmap, FilterCallback<Bitmap> callback) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();

        EGLContextHelper contextHelper = new EGLContextHelper();
        contextHelper.init(width, height);

        // The bitmap's size is read and the texture is created before the optional recycle, so
        // passing true hands the bitmap over to this method.
        int textureId = BitmapUtils.loadTexture(bitmap, -1, false);
        if (recycleBitmap) bitmap.recycle();
        // Each description of type Lookup or Blend adds one filter to the group, in list order.
        List<WatercolorFilter> filters = watercolor.getFilters();
        FilterGroup group = new FilterGroup(null);

        ArrayList<LookupFilter> intensityFilters = new ArrayList<>();
        ArrayList<WatercolorFilter> intensityFilterModels = new ArrayList<>();
        ArrayList<BlendFilter> intensityGpuFilters = new ArrayList<>();

        ArrayList<BlendFilter> scaleFilters = new ArrayList<>();
        ArrayList<WatercolorFilter> scaleFilterModels = new ArrayList<>();
        ArrayList<ScaleAnchorFilter> scaleAnchors = new ArrayList<>();

        for (WatercolorFilter filter : filters) {
            // The switch on a String throws NullPointerException for a null type, and any type
            // other than Lookup or Blend is skipped.
            switch (filter.type) {
                case "Lookup":
                    LookupFilter lookupFilter = new LookupFilter();
                    // The path is plain string concatenation, so any separator has to come from
                    // getFileDir or from filter.image.
                    Bitmap bitmap2 = BitmapFactory.decodeFile(watercolor.getFileDir() + filter.image);
                    lookupFilter.setBitmap(bitmap2);
                    lookupFilter.setRotation(Rotation.NORMAL, false, true);
                    group.addFilter(lookupFilter);

                    if (filter.intensityable) {
                        intensityFilters.add(lookupFilter);
                        intensityFilterModels.add(filter);
                    }
                    break;
                case "Blend":
                    ShaderFilter blendFilter = BlendFilterFactory.getInstance().createFilter(filter.name, filter.maxPercent);
                    // Blend images are decoded scaled to the output size, while lookup images are
                    // decoded as stored.
                    bitmap2 = BitmapUtils.decodeScaled(watercolor.getFileDir() + filter.image, width, height);
                    blendFilter.setBitmap(bitmap2);
                    blendFilter.setRotation(Rotation.NORMAL, false, true);
                    group.addFilter(blendFilter);

                    // A blend is either intensity-driven or scale-driven; when both flags are set,
                    // only intensityable counts.
                    if (filter.intensityable) {
                        // createFilter is typed as ShaderFilter, so this cast and the ones below
                        // throw ClassCastException if it returns something other than a
                        // BlendFilter.
                        intensityGpuFilters.add((BlendFilter) blendFilter);
                        intensityFilterModels.add(filter);
                    } else if (filter.scaleable) {
                        // The same anchor becomes the blend's overlay filter and is also kept in
                        // scaleAnchors, so setting its scale below affects that blend.
                        ScaleAnchorFilter anchor = new ScaleAnchorFilter();
                        ((BlendFilter) blendFilter).setOverlayFilter(anchor);
                        scaleFilters.add((BlendFilter) blendFilter);
                        scaleFilterModels.add(filter);
                        scaleAnchors.add(anchor);
                    }
                    break;
            }
        }

        // colorValue drives every intensityable filter. For blend filters it is multiplied by each
        // filter's own factor maxIntensity, so a maxIntensity of 0.8 with colorValue 0.5 gives 0.4.
        for (WatercolorFilter filter : intensityFilterModels) {
            filter.percent = colorValue;
        }
        // Lookup filters take colorValue unscaled, both in the field and as the uniform at
        // intensityLocation.
        for (LookupFilter filter : intensityFilters) {
            filter.intensity = colorValue;
            filter.setFloat(filter.intensityLocation, colorValue);
        }
        for (BlendFilter filter : intensityGpuFilters) {
            filter.intensity = filter.maxIntensity * colorValue;
            filter.applyIntensity();
        }
        for (WatercolorFilter filter : scaleFilterModels) {
            filter.percent = outlineValue;
        }
        // outlineValue sets both axes of each anchor to the same value, so 0.5 gives 0.5 on x and
        // on y.
        for (ScaleAnchorFilter filter : scaleAnchors) {
            filter.scaleX = outlineValue;
            filter.setFloat(filter.scaleXLocation, outlineValue);
            filter.scaleY = outlineValue;
            filter.setFloat(filter.scaleYLocation, outlineValue);
        }

        int textureId2;
        // Initialization and the output size come before any draw, and the viewport covers the
        // full bitmap size.
        group.ifNeedInit();
        group.onOutputSizeChanged(width, height);
        GLES20.glViewport(0, 0, width, height);
        // The output of this first draw is not kept: scaleOverlay runs on each scale-driven blend
        // after it, and only the second draw's texture is read back.
        group.onDraw(textureId, GlUtils.CUBE_BUFFER, GlUtils.TEXTURE_BUFFER);
        for (BlendFilter filter : scaleFilters) {
            filter.scaleOverlay();
        }
        textureId2 = group.onDraw(textureId, GlUtils.CUBE_BUFFER, GlUtils.TEXTURE_BUFFER);
        Bitmap bitmap2 = GlUtils.readBitmap(textureId2, width, height, false);

        // The group and the context are released only after the pixels are read.
        group.destroy();
        contextHelper.releaseSurface();
        contextHelper.release();

        callback.onCallback(bitmap2, 0);
    }
}
