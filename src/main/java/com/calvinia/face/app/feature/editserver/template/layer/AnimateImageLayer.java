/*
 * Produces, for one layer of an animated template, the GL texture to draw at a given playback
 * time. init copies the layer's timing, mask and mode flags from the template entry at a layer
 * index. loadTextureNew loads the source image once and passes it through at most one of an effect
 * filter, a face-morph sequence or a shake filter. It then runs the result through the mask
 * controller when a mask is named. GPU objects are created lazily on the first in-window call,
 * freed by destroy, and cleared by clone so that a copy builds its own.
 */
package com.calvinia.face.app.feature.editserver.template.layer;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.calvinia.face.app.feature.editserver.template.TpDir;
import com.calvinia.face.app.feature.editserver.template.animate.ATemplateProject;
import com.calvinia.face.app.feature.editserver.template.animate.AnimateFilterController;
import com.calvinia.face.app.feature.editserver.template.animate.AnimateHelper;
import com.calvinia.face.app.feature.editserver.template.animate.AnimateMaskController;
import com.calvinia.face.app.feature.editserver.template.animate.AnimateTemplate;

import app.util.FloatRect;
import photo.project.Project;
import app.layer.Layer;
import photo.project.template.TemplateLayer;
import app.toon.effect.FaceImageCache;
import app.toon.effect.FaceMorphSequence;
import app.toon.effect.ShakeFilter;
import com.face.effect.render.helper.RenderHelper;
import app.model.gl.GlUtils;
import com.fasterxml.jackson.annotation.JsonIgnore;
import render.framebuffer.FrameBuffer;

import java.text.DecimalFormat;

public class AnimateImageLayer extends Layer {
    public static final String TAG = "AnimateImageLayer";
    @JsonIgnore
    public transient Bitmap texBitmap;
    @JsonIgnore
    public transient long curTimeUs;
    public boolean isMorphLayer;
    public boolean isShakeLayer;
    public String templateName;
    public String mask;
    public String maskPath;
    public AnimateTemplate.MaskInfo maskInfo;
    /**
     * Start and end of the layer's visible window in microseconds, converted from the template's
     * seconds by init.
     */
    public long startTime;
    public long endTime;
    public AnimateTemplate.AnimateParam animateParam;
    public AnimateTemplate animateTemplate;
    @JsonIgnore
    public transient FrameBuffer frameBuffer;
    @JsonIgnore
    public transient ShakeFilter shakeFilter;

    public boolean isMorphRenderSpecial;
    @JsonIgnore
    public transient FaceMorphSequence faceMorphRender;

    public transient AnimateMaskController animateMaskController;

    public transient AnimateFilterController animateFilterController;

    @Override
    @JsonIgnore
    public void destroy() {
        super.destroy();
        if (animateMaskController != null) {
            animateMaskController.destroy();
        }
        if (animateFilterController != null) {
            animateFilterController.release();
        }
        if (faceMorphRender != null) {
            faceMorphRender.destroy();
            faceMorphRender = null;
        }
        if (shakeFilter != null) {
            shakeFilter.destroy();
        }
        if (frameBuffer != null) {
            frameBuffer.release();
            frameBuffer = null;
        }
        if (texBitmap != null) {
            GlUtils.deleteTextures(srcId);
            srcId = -1;
            texBitmap = null;
        }
    }

    /**
     * Converts the stored microsecond time to seconds for the effect filter, e.g. 1_500_000 gives
     * 1.5.
     */
    private float curTimeS() {
        return curTimeUs * 1.0f / 1_000_000;
    }

    @JsonIgnore
    public String getFrameImagePath(int frame) {
        // Builds mask/mask_NN.png, where the "00" pattern pads to at least two digits: frame 7
        // gives mask_07.png and frame 123 gives mask_123.png.
        String frameImageName = mask + "/" + mask + "_" + new DecimalFormat("00").format(frame) + ".png";
        String templatePath = AnimateHelper.getInstance().getATemplateDir(templateName) + frameImageName;
        return templatePath;
    }

    @JsonIgnore
    public void init(ATemplateProject aTemplateProject, AnimateTemplate aTemplate, int layerIdx) {
        animateParam = aTemplate.animateParams.get(layerIdx);
        animateTemplate = aTemplate;

        TemplateLayer templateLayer = aTemplate.templateLayers.get(layerIdx);
        isMorphLayer = animateParam.isMorphLayer;
        isShakeLayer = animateParam.isShakeLayer;

        mask = animateParam.mask;
        maskInfo = animateParam.maskInfo;

        // maskPath is built from templateName, so the caller must assign templateName before
        // calling init.
        String maskDir = TpDir.getProjectFileDir(templateName);
        maskPath = maskDir + animateParam.mask;
        init(new FloatRect(templateLayer.rect));

        // Seconds become microseconds, so 1.25 s is stored as 1_250_000, the unit loadTextureNew
        // receives.
        startTime = (long) (animateParam.startTime * 1_000_000);
        endTime = (long) (animateParam.endTime * 1_000_000);
        image = templateLayer.image;
    }

    @JsonIgnore
    public int loadTextureNew(long time, Project project) {
        // The window is half-open: with startTime 1 s and endTime 3 s, a time of 3_000_000 gives
        // albumTime 2_000_000 and is rejected, while 2_999_999 is drawn.
        long albumTime = time - startTime;
        if (albumTime < 0) {
            return -1;
        }
        if (albumTime >= (endTime - startTime)) {
            return -1;
        }
        curTimeUs = time;
        if (frameBuffer == null) {
            frameBuffer = new FrameBuffer();
        }
        // Morph layers draw from the face cache instead of the layer image, so only the other
        // modes decode the file, and only while srcId is still -1.
        boolean needLoadTexture = srcId == -1 && !isMorphLayer;
        if (needLoadTexture) {
            String imagePathAbs = getImagePathAbs(project.id);
            texBitmap = BitmapFactory.decodeFile(imagePathAbs);
            if (texBitmap == null) {
                return -1;
            }
            srcId = GlUtils.createTexture(texBitmap);
        }
        // Local copy that each branch replaces with its own output, while the field keeps the
        // unfiltered source for the next call.
        int srcId = this.srcId;

        if (animateParam.effectList != null) {
            if (animateFilterController == null) {
                animateFilterController = new AnimateFilterController(animateParam, width, height, srcId);
            }
            srcId = animateFilterController.drawEffect(curTimeS());
        } else if (isMorphLayer) {
            if (faceMorphRender == null) {
                // With no cached face the morph sequence cannot be built, so the layer returns -1
                // until faces are available.
                if (FaceImageCache.getInstance().faceCount == 0) {
                    return -1;
                }
                faceMorphRender = new FaceMorphSequence(width, height, FaceImageCache.getInstance().faceCount, endTime - startTime, frameBuffer);
            }
            if (FaceImageCache.getInstance().loaded) {
                // the first 500ms are a lead-in, the rest is split evenly between the faces
                long halfP = (long) ((faceMorphRender.duration - 500000) * 1.0f / (faceMorphRender.frameCount - 1 - 1));
                // Worked case: duration 2_500_000 and frameCount 6 give halfP 500_000. An
                // albumTime of 1_200_000 gives step 1 and ratio 0.4, and step++ then makes it 2.
                // An albumTime of 300_000 takes the lead-in path below with step 0 and ratio 0.6.
                int step = (int) ((albumTime - 500000) / halfP);
                float ratio = (albumTime - 500000 - step * halfP) * 1.0f / halfP;
                if (albumTime < 500000) {
                    step = 0;
                    ratio = albumTime * 1.0f / 500000;
                } else {
                    step++;
                }
                srcId = faceMorphRender.renderFrame(step, ratio);
            } else {
                // Before the face cache has loaded, time is cut into fixed frameInterval slices:
                // an interval of 100_000 and an albumTime of 250_000 render frame 2 at ratio 0.5.
                long interval = faceMorphRender.frameInterval;
                int frame = (int) (albumTime / interval);
                float ratio = (albumTime - frame * interval) * 1.0f / interval;
                srcId = faceMorphRender.renderFrame(frame, ratio);
            }

        } else if (isShakeLayer) {
            if (shakeFilter == null) {
                shakeFilter = new ShakeFilter(width, height);
            }
            // The shake result is read back from frameBuffer's texture, so the buffer is sized to
            // the layer before drawing.
            frameBuffer.setSize(width, height);

            RenderHelper.prepare(width, height);
            // The shake value uses the absolute playback time in seconds, not the time since
            // startTime, and it filters the unmodified source texture.
            shakeFilter.setValue(time * 1.0f / 1_000_000);
            shakeFilter.draw(this.srcId, RenderHelper.coords, RenderHelper.texCoords);
            srcId = frameBuffer.getTexture();
        } else if (textureId != -1) {
            // mask放到最后执行
            if (TextUtils.isEmpty(mask) || AnimateMaskController.maskIsFile(maskPath)) {
                return textureId;
            }
        }

        textureId = srcId;
        if (!TextUtils.isEmpty(mask)) {
            if (animateMaskController == null) {
                animateMaskController = new AnimateMaskController(animateParam, animateTemplate, templateName, width, height);
            }
            textureId = animateMaskController.getMaskResult(curTimeUs, srcId);
        }
        return textureId;
    }

    @NonNull
    @Override
    @JsonIgnore
    public AnimateImageLayer clone() {
        // The copy reuses none of these handles: with srcId at -1 it decodes its own source, and
        // its loadTextureNew rebuilds the filters, buffer and controllers lazily.
        AnimateImageLayer clone = (AnimateImageLayer) super.clone();
        clone.srcId = -1;
        clone.shakeFilter = null;
        clone.frameBuffer = null;
        clone.faceMorphRender = null;
        clone.animateMaskController = null;
        clone.animateFilterController = null;
        return clone;
    }
}
