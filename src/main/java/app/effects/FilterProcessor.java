/*
 * Applies an image-based filter to a bitmap by rendering it offscreen, and loads the filter
 * catalogue from a bundled JSON asset. applyFilter checks its inputs, downloads the filter image
 * if its file is absent, and then calls renderFilter. renderFilter creates its own EGL context
 * sized to the bitmap, draws the bitmap and filter textures through a QuadRenderer, reads the
 * pixels back, and releases the renderer and the context before calling back. loadFilterGroups
 * fills filterGroups once and marks each filter whose image already exists as SUCCESS.
 */
package app.effects;

import app.model.gl.GlUtils;
import glkit.render.QuadRenderer;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;

import app.data.BitmapUtils;
import app.download.DownloadHelper;
import app.download.DownloadState;
import app.util.AssetHelper;
import gl.egl.EGLContextHelper;
import json.util.JsonUtils;
import prilaren.com.pack.bean.Filter;
import prilaren.com.pack.bean.FilterCallback;
import prilaren.com.pack.bean.FilterGroup;

public class FilterProcessor {
    public static volatile Context context;

    public static FilterProcessor instance = new FilterProcessor();

    public List<FilterGroup> filterGroups;

    public static FilterProcessor getInstance() {
        return instance;
    }

    public void applyFilter(Filter filter, Bitmap bitmap, float intensity, float scale, FilterCallback<Bitmap> callback) {
        // A null filter, or a null or recycled bitmap, reports null with code -1 to the callback.
        if (filter == null || bitmap == null || bitmap.isRecycled()) {
            callback.onCallback(null, -1);
            return;
        }

        // the filter image is downloaded first when it is not on disk yet
        if (!new File(filter.getImagePath()).exists()) {
            // Only FAIL and SUCCESS are acted on, and on SUCCESS renderFilter runs inside update
            // itself.
            DownloadHelper.getInstance().download(filter.tag, filter.getImageUrl(), filter.getImagePath(), new DownloadHelper.ProgressListener() {
                @Override
                public void update(String url, long progress, long total, DownloadState state) {
                    if (state == DownloadState.FAIL) {
                        if (callback != null) callback.onCallback(null, -1);
                    } else if (state == DownloadState.SUCCESS) {
                        filter.downloadState = DownloadState.SUCCESS;
                        renderFilter(filter, bitmap, intensity, scale, callback);
                    }
                }
            });
            return;
        }

        renderFilter(filter, bitmap, intensity, scale, callback);
    }

    public final void renderFilter(Filter filter, Bitmap bitmap, float intensity, float scale, FilterCallback<Bitmap> callback) {
        // A new EGL context is made on each call and sized to the bitmap, matching the width and
        // height used by the readback below.
        EGLContextHelper contextHelper = new EGLContextHelper();
        contextHelper.init(bitmap.getWidth(), bitmap.getHeight());

        int bgTextureId = BitmapUtils.createTexture(bitmap, false);
        Bitmap filterBitmap = BitmapFactory.decodeFile(filter.getImagePath());
        int filterTextureId = BitmapUtils.createTexture(filterBitmap, true);

        QuadRenderer renderer = new QuadRenderer();
        // The filter type is passed as its enum ordinal, so reordering that enum changes the value
        // the renderer receives.
        renderer.draw(null, null, (float[]) null, null, bgTextureId,
                filterTextureId, intensity, scale, filter.type.ordinal(), true);

        // The pixels are read before the renderer and the context are released, because the
        // readback needs the context still current.
        Bitmap result = GlUtils.readBitmap(bitmap.getWidth(), bitmap.getHeight(), false);
        renderer.release();

        contextHelper.releaseSurface();
        contextHelper.release();

        if (callback != null) {
            callback.onCallback(result, 0);
        }
    }

    public synchronized void loadFilterGroups() {
        // This returns early only when a non-empty list is already loaded. If opening or parsing
        // the asset throws, filterGroups is not assigned, so a later call tries again.
        if (filterGroups != null && filterGroups.size() != 0) {
            return;
        }
        try {
            InputStream is = AssetHelper.instance.openAsset("config/filters.json");
            filterGroups = JsonUtils.fromJsonType(c.a.a.b.g.h_2.q0(is), new com.fasterxml.jackson.core.type.TypeReference<List<FilterGroup>>() {
            });
            // Marking filters whose image is already on disk keeps downloadState in step with the
            // files present at load time.
            for (FilterGroup group : filterGroups) {
                for (Filter filter : group.filters) {
                    if (new File(filter.getImagePath()).exists()) {
                        filter.downloadState = DownloadState.SUCCESS;
                    }
                }
            }
            filterGroups.size();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
