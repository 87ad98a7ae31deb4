/*
 * Supplies frames of a video file in the template directory as a layer texture, only within the
 * time window of its template entry. init copies rect, blend and file name from the entry and
 * keeps the entry for timing. loadTexture maps the global time to a time inside the clip and asks
 * a lazily created renderer for that frame, and destroy releases the renderer.
 */
package com.calvinia.face.app.feature.editserver.template.layer;

import androidx.annotation.NonNull;

import com.calvinia.face.app.feature.editserver.template.VideoLayerRenderer;
import com.calvinia.face.app.feature.editserver.template.animate.AnimateHelper;
import com.calvinia.face.app.feature.editserver.template.animate.AnimateTemplate;

import app.layer.Layer;
import com.fasterxml.jackson.annotation.JsonIgnore;
import photo.project.template.TemplateLayer;
import app.util.FloatRect;

import java.io.Serializable;

public class VideoLayer extends Layer implements Serializable {

    /**
     * Microseconds per second, used to convert the entry's times from seconds.
     */
    public static final long US_RATIO = 1000*1000L;
    public String templateName;
    public AnimateTemplate animateTemplate;
    public AnimateTemplate.AnimateParam animateParam;
    /**
     * Marked transient, so Java serialization skips it; loadTexture recreates it when it is null.
     */
    public transient VideoLayerRenderer videoLayerRenderer;

    public VideoLayer() {
    }

    @JsonIgnore
    public String getVideoPath() {
        // Joins the directory for the template name with the image file name.
        return AnimateHelper.getInstance().getATemplateDir(templateName) + image;
    }

    @Override
    public void destroy() {
        super.destroy();
        if (videoLayerRenderer!=null){
            videoLayerRenderer.destroy();
            videoLayerRenderer = null;
        }
    }

    @JsonIgnore
    public int loadTexture(long currTimeUs) {
        if (videoLayerRenderer == null) {
            // Created before the window check, so the renderer is set up even for a time outside
            // the window.
            videoLayerRenderer = new VideoLayerRenderer(getVideoPath(),0);
        }
        // Time relative to the layer start; e.g. startTime 2.0 and currTimeUs 2,500,000 give tUs
        // 500,000.
        long tUs = currTimeUs - (long) (animateParam.startTime * US_RATIO);
        if (tUs < 0) {
            return -1;
        }
        // The window is half open: with startTime 2.0 and endTime 5.0, tUs must be below
        // 3,000,000.
        if (tUs >= (long) ((animateParam.endTime - animateParam.startTime) * US_RATIO)) {
            return -1;
        }
        textureId = videoLayerRenderer.render(tUs);
        return textureId;
    }


    @NonNull
    @Override
    public VideoLayer clone() {
        // Adds no copying of its own beyond Layer.clone.
        VideoLayer videoLayer = (VideoLayer) super.clone();
        return videoLayer;
    }

    @JsonIgnore
    public void init(AnimateTemplate animateTemplate, final int layerIndex) {
        if (!isInitialized) {
            // animateParam must be set here before loadTexture runs, because it reads the start
            // and end times.
            this.animateTemplate = animateTemplate;
            this.animateParam = animateTemplate.animateParams.get(layerIndex);

            TemplateLayer templateLayer = animateTemplate.templateLayers.get(layerIndex);
            float rW = animateTemplate.width;
            float rH = animateTemplate.height;

            float frameW = animateTemplate.width;
            float frameH = animateTemplate.height;
            // base rect
            float[] rect = new float[templateLayer.rect.length];
            System.arraycopy(templateLayer.rect, 0, rect, 0, rect.length);
            rect[0] = rect[0] * rW / frameW;
            rect[1] = rect[1] * rH / frameH;
            rect[2] = rect[2] * rW / frameW;
            rect[3] = rect[3] * rH / frameH;

            // init
            init(new FloatRect(rect[0], rect[1], rect[2], rect[3]));

            if (templateLayer.blendType > 1) {
                blend = templateLayer.getBlend();
            }
            image = templateLayer.image;
        }
        // Runs even when already initialized, filling the origin size only while it is zero.
        if (originWidth == 0) {
            originWidth = width;
        }
        if (originHeight == 0) {
            originHeight = height;
        }
    }

}
